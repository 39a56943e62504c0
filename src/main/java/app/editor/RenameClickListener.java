/*
 * Handles OK in the rename dialog for one editor tab. An app-internal note is refused when another
 * file in the note directory already has the new name; otherwise it is renamed on a ViewModel
 * coroutine on the IO dispatcher. Storage Access Framework documents are renamed through
 * DocumentsContract on API 21 and up. On success the tab title and fragment name change. Any
 * exception gives a generic toast, and the dialog is dismissed on every path.
 */
package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class RenameClickListener implements android.content.DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final EditText nameInput;
    public final EditorFragment editorFragment;

    public RenameClickListener(@NonNull MainActivity activity, @NonNull EditText nameInput,
                               @NonNull EditorFragment editorFragment)
    {
        super();
        this.activity = activity;
        this.nameInput = nameInput;
        this.editorFragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        final MainActivity activity = this.activity;
        final EditText nameInput = this.nameInput;
        final EditorFragment currentFragment = this.editorFragment;
        try
        {
            // Stored on the activity before any check, so it holds the typed name even when the
            // rename is then refused.
            activity.newFileName = nameInput.getText().toString();
            if(currentFragment.isInternalFile())
            {
                final NoteViewModel model = activity.model;
                if(model != null)
                {
                    final Context appContext = activity.getApplicationContext();
                    final String name = activity.newFileName;
                    // another note's file is never written over
                    if (!name.equals(currentFragment.getFileName()) && new File(new File(appContext.getFilesDir(), "note"), name).exists())
                    {
                        // Keeping the current name skips the check above, so renaming a note to
                        // its own name still goes on to the rename block.
                        Toast.makeText(appContext, activity.getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
                    }

                    // launch returns at once; the toast and tab update below run without waiting
                    // for the file to be renamed on the IO thread.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(model),kotlinx.coroutines.Dispatchers.getIO(),kotlinx.coroutines.CoroutineStart.DEFAULT,
                            RenameNoteFileKt.renameNoteFileBlock(appContext,name,currentFragment,model));
                    Toast.makeText(activity.getApplicationContext(),
                            "File Name Changed Successfully",Toast.LENGTH_SHORT).show();
                    final ActivityMainBinding binding = activity.binding;
                    if(binding != null)
                    {
                        // The title goes to the currently selected tab, which is taken to be
                        // currentFragment's tab.
                        activity.setTabTitle(binding.tabLayout.getSelectedTabPosition(),activity.newFileName);
                        currentFragment.setFileName(activity.newFileName);
                    }
                    else Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                else Intrinsics.throwUninitializedPropertyAccessException("model");
            }
            else
            {
                // Android Storage Access Framework document
                if (Build.VERSION.SDK_INT >= 21)
                {
                    // A null uri skips the rename but still shows success and retitles the tab.
                    final Uri origFileUri = currentFragment.getUri();
                    if (origFileUri != null)
                    {
                        // A rename that throws jumps to the catch, so the success toast and title
                        // update are skipped for it.
                        final Uri renamedUri = DocumentsContract.renameDocument(activity.getContentResolver(),
                                origFileUri,activity.newFileName);
                        // the provider may give the renamed document a new uri: later saves go there
                        if (renamedUri != null) currentFragment.dataFile.uri = renamedUri;
                    }
                    Toast.makeText(activity.getApplicationContext(),
                            "File Name Changed Successfully",Toast.LENGTH_SHORT).show();
                    ActivityMainBinding binding = activity.binding;
                    if(binding != null)
                    {
                        activity.setTabTitle(binding.tabLayout.getSelectedTabPosition(),activity.newFileName);
                        currentFragment.setFileName(activity.newFileName);
                    }
                    else Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(activity.getApplicationContext(),
                    "Something Went Wrong",Toast.LENGTH_SHORT).show();
        }
        // Reached after success or after the error toast; the duplicate-name path has already
        // dismissed and returned.
        dialog.dismiss();
    }
}
