/*
 * Handles the format-bar link button for the selected editor tab. With text selected, it first
 * removes one URLSpan in the selection. If it finds none, it opens a URL dialog whose OK button is
 * handled by InsertLinkDialogClick and whose input is watched by UrlTextWatcher. A toast reports a
 * removed link or asks the user to select text. A missing adapter or binding throws
 * UninitializedPropertyAccessException.
 */
package app.editor;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.ParcelableSpan;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.CustomEditText;
import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class InsertLinkClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public InsertLinkClickListener(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        MainActivity a = this.activity;
        if(a.hasOpenTab())
        {
            final EditorPagerAdapter adapter = a.adapter;
            if(adapter != null)
            {
                final List<Fragment> fragmentList = adapter.getFragments();
                final ActivityMainBinding binding = a.binding;
                if(binding != null)
                {
                    final int position = binding.tabLayout.getSelectedTabPosition();
                    final EditorFragment editor = (EditorFragment) fragmentList.get(position);
                    String message = "";
                    if(editor.hasSelection())
                    {
                        CustomEditText cet = editor.editText;
                        boolean removed = false;
                        // a link inside the selection is removed instead of adding a new one
                        if(cet != null)
                        {
                            // orderSelection runs before start and end are read for the span query
                            // below.
                            cet.orderSelection();
                            // An empty selection skips the search, so the dialog opens even though
                            // hasSelection passed.
                            if(cet.getSelectionStart() != cet.getSelectionEnd())
                            {
                                Editable e = cet.getText();
                                // Fetches every parcelable span that overlaps the range; only the
                                // first URLSpan among them is removed, so a selection holding two
                                // links needs two clicks.
                                final Object[] spans = e.getSpans(cet.getSelectionStart(),cet.getSelectionEnd(),ParcelableSpan.class);
                                for (Object span : spans)
                                {
                                    if(span instanceof URLSpan)
                                    {
                                        Editable te = cet.getText();
                                        te.removeSpan(span);
                                        removed = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if(!removed)
                        {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(a);
                            builder.setTitle("Enter Url");
                            builder.setIcon(R.drawable.ic_insert_link);
                            // Reuses the file-name input layout; its file_name field holds the URL
                            // here.
                            final View inputDialogView =
                                    LayoutInflater.from(a).inflate(R.layout.file_name_input_dialog,
                                            null,false);
                            final EditText urlInput = inputDialogView.findViewById(R.id.file_name);
                            // Prefilled, so the field is not empty when the dialog opens.
                            urlInput.setText("https://");
                            builder.setView(inputDialogView);
                            final DialogInterface.OnClickListener positiveButtonClickListener =
                                    new InsertLinkDialogClick(a,urlInput,editor);
                            builder.setPositiveButton("OK",positiveButtonClickListener);
                            builder.setNegativeButton("Cancel",DismissDialogListener.instance);
                            final AlertDialog dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.show();
                            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            // The field was just prefilled, so this disables nothing at first; the
                            // watcher added below gets the dialog to follow later edits.
                            if(TextUtils.isEmpty(urlInput.getText()))
                            {
                                button.setEnabled(false);
                            }
                            urlInput.addTextChangedListener(new UrlTextWatcher(dialog));
                            // From here the dialog carries the result, so no toast is shown.
                            return;
                        }
                        // Reached only when a link was removed.
                        message = a.getApplication().getString(R.string.url_removed);
                    }
                    else
                    {
                        message = a.getApplication().getString(R.string.please_select_text);
                    }
                    Toast.makeText(a.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                }
                else Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            else Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
    }
}
