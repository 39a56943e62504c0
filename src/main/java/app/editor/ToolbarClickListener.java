/*
 * Handles two toolbar buttons, chosen by actionType. The value 0 inserts a new line in the
 * selected editor unless the cursor sits on a line that is already blank. Any other value opens a
 * file once storage permission is granted. Both branches work through the activity's adapter,
 * binding and file helper, which must be set before a click.
 */
package app.editor;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarClickListener implements View.OnClickListener {
   public final int actionType;  
   public final MainActivity activity;
   
   public ToolbarClickListener(MainActivity activity, int actionType) {
      this.actionType = actionType;
      this.activity = activity;
   }
   
   @Override
   public final void onClick(View view) {
      switch (actionType) {
         case 0 -> {
            MainActivity this_ = activity;
            Intrinsics.checkNotNullParameter(this_, "this$0");
            // With no open tab, or an editor without its text view, the click does nothing.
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
                  AppCompatEditText editor = fragment.editText;
                  if (editor != null) {
                     Editable editorText = editor.getText();
                     EditText editText = fragment.editText;
                     Intrinsics.checkNotNull(editText);
                     int cursorPos = editText.getSelectionStart();
                     Intrinsics.checkNotNull(editorText);
                     
                     int len = editorText.length();
                     
                     // A cursor at the end is moved back one so that charAt stays in range: for
                     // "ab\n\n" with the cursor at 4, position 3 is checked.
                     if (cursorPos == len)
                        cursorPos = len - 1;
                     int nlPos = cursorPos;
                     // Blank means the checked char and the one before it are both newlines, so
                     // "ab\n\n" at 3 shows a hint instead of inserting. For empty text the
                     // position becomes -1, and any position of 0 or less skips both charAt calls,
                     // so the new line is inserted.
                     boolean onBlankLine = cursorPos > 0 && editorText.charAt(nlPos) == '\n' && editorText.charAt(nlPos - 1) == '\n';
                     // The hint toast is shown only while the fragment is attached to a context;
                     // otherwise a click on a blank line does nothing.
                     if (!onBlankLine)
                        fragment.insertNewLine(false, true, false);
                     else if (fragment.getContext() != null)
                        Toast.makeText(fragment.context, fragment.requireContext().getString(R.string.write_something), Toast.LENGTH_SHORT).show();
                  }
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
            FileHelper helper = this_.helper;
            if (helper != null) {
               // If permission is missing, it is requested first and then checked again straight
               // away; the file opens only if that second check passes at that moment.
               if (!helper.hasStoragePermission()) {
                  FileHelper helper2 = this_.helper;
                  if (helper2 != null) {
                     Context context = this_.getApplicationContext();
                     Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                     helper2.requestStoragePermission(context);
                  }
                  else {
                     Intrinsics.throwUninitializedPropertyAccessException("helper");
                     throw null;
                  }
               }
               FileHelper helper3 = this_.helper;
               if (helper3 != null) {
                  if (helper3.hasStoragePermission()) {
                     this_.openFile();
                  }
               }
               else {
                  Intrinsics.throwUninitializedPropertyAccessException("helper");
                  throw null;
               }
            }
            else {
               Intrinsics.throwUninitializedPropertyAccessException("helper");
               throw null;
            }
         }
      }
   }
   
}
