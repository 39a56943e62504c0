/*
 * Handles two toolbar buttons, chosen by actionType. The value 0 opens a text-size dialog for the
 * selected editor tab, and any other value creates a note under the first free "untitled" name.
 * The dialog is seeded with the selected fragment's current text size, the seek bar listener is
 * given the label view, and the Apply button gets a listener built with the activity and the seek
 * bar. Both branches read shared state from the activity, such as its adapter, binding and open
 * tab names.
 */
package app.editor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.io.File;
import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarActionListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; only 0 has its own case, and every other value falls to the
    * default.
    */
   public final int actionType;
   public final MainActivity activity;
   
   public ToolbarActionListener(MainActivity activity, int actionType) {
      this.actionType = actionType;
      this.activity = activity;
   }
   
   @Override
   public final void onClick(View view) {
      switch (actionType) {
         case 0 -> {
            MainActivity this_ = activity;
            Intrinsics.checkNotNullParameter(this_, "this$0");
            // With no open tab, the click does nothing.
            if (this_.hasOpenTab()) {
               EditorPagerAdapter adapter = this_.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }
               List<Fragment> fragments = adapter.getFragments();
               
               ActivityMainBinding binding = this_.binding;
               if (binding != null) {
                  EditorFragment fragment = (EditorFragment) fragments.get(binding.tabLayout.getSelectedTabPosition());
                  
                  AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this_);
                  dialogBuilder.setTitle("TextSize");
                  dialogBuilder.setIcon(R.drawable.ic_textsize);
                  View seekbarLayout = LayoutInflater.from(this_).inflate(R.layout.seekbar_layout, null, false);
                  
                  TextView seekbarText = seekbarLayout.findViewById(R.id.textview_seekbar);
                  SeekBar fontSeek = seekbarLayout.findViewById(R.id.seekbar);
                  
                  // Checked again before seeding; if this check failed, the seek bar would keep
                  // the progress set in its layout.
                  if (this_.hasOpenTab()) {
                     EditorPagerAdapter pagerAdapter = this_.adapter;
                     if (pagerAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                     }
                     List<Fragment> openFragments = pagerAdapter.getFragments();
                     
                     ActivityMainBinding activityBinding = this_.binding;
                     if (activityBinding != null) {
                        EditorFragment selectedFragment = (EditorFragment) openFragments.get(activityBinding.tabLayout.getSelectedTabPosition());
                        Context context = this_.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                        // The size is read with the application context; for a size of 18.5 the
                        // label shows "18.5" at that size, while the seek bar, which takes an int,
                        // is set to 18.
                        final float fontSize = selectedFragment.getTextSize(context);
                        seekbarText.setText(String.valueOf(fontSize));
                        seekbarText.setTextSize(fontSize);
                        
                        fontSeek.setProgress((int) fontSize);
                     }
                     else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                     }
                  }
                  fontSeek.setOnSeekBarChangeListener(new FontSizeSeekListener(seekbarText));
                  
                  dialogBuilder.setView(seekbarLayout);
                  // Apply is given the seek bar itself rather than a stored number, and Cancel
                  // uses the shared DismissDialogListener instance.
                  FontSizeClickListener applyListener = new FontSizeClickListener(this_, fontSeek);
                  dialogBuilder.setPositiveButton("Apply", applyListener);
                  dialogBuilder.setNegativeButton("Cancel", DismissDialogListener.instance);
                  
                  AlertDialog dialog = dialogBuilder.create();
                  dialog.setCancelable(true);
                  // The dialog can be closed with back or by tapping outside; with the cancel and
                  // dismiss listeners cleared, closing it this way applies nothing.
                  dialog.setCanceledOnTouchOutside(true);
                  // Cancel and dismiss listeners are cleared.
                  dialog.setOnCancelListener(null);
                  dialog.setOnDismissListener(null);
                  
                  dialog.setCancelable(true);
                  dialog.show();
               }
               else {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
            }
         }
         default -> {
            
            MainActivity this_ = activity;
            Intrinsics.checkNotNullParameter(this_, "this$0");
            
            // Numbering starts at 1, so the first name tried is "untitled1".
            int untitled = 1;
            
            try {
               File fileDir = new File(this_.getApplicationContext().getFilesDir(), "note");
               
               // The note directory is created on first use, so the existence checks below look in
               // a real directory.
               if (!fileDir.exists())
                  fileDir.mkdir();
               
               File file = new File(fileDir, "untitled" + untitled);
               
               // Find the first unused "untitled" name
               while (file.exists() || this_.hasTabNamed(file.getName())) {
                  // A name is free only if no file of that name exists under files/note and no
                  // open tab uses it; with untitled1 on disk and untitled2 open as a tab, the loop
                  // stops at untitled3.
                  untitled++;
                  file = new File(fileDir, "untitled" + untitled);
               }
               // Only the chosen name is passed on, because no file is created in this loop;
               // creating the note is left to createNote.
               this_.createNote("untitled" + untitled);
            }
            catch (Exception e2) {
               // Any failure, including one from createNote, is shown as a toast and logged; a
               // null message shows as "null".
               Toast.makeText(this_.getApplicationContext(), String.valueOf(e2.getMessage()), Toast.LENGTH_SHORT).show();
               Log.e(this_.TAG, "newFileLauncher: " + e2 + '.');
            }
         }
      }
   }
   
}
