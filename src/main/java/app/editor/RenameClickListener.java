package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welterex.texteditor.MainActivity;

import databinding.ActivityMainBinding;
import q2.q0_2;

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
            activity.newFileName = nameInput.getText().toString();
            if(currentFragment.isInternalFile())
            {
                final NoteViewModel model = activity.model;
                if(model != null)
                {
                    final Context appContext = activity.getApplicationContext();
                    final String name = activity.newFileName;

                    b3.a_2.a(h.g_2.e(model),i6.i0_2.b,0,
                            new RenameNoteFile(appContext,name,currentFragment,model,null),2,null);
                    Toast.makeText(activity.getApplicationContext(),
                            "File Name Changed Successfully",Toast.LENGTH_SHORT).show();
                    final ActivityMainBinding binding = activity.binding;
                    if(binding != null)
                    {
                        activity.renameTab(binding.tabLayout.getSelectedTabPosition(),activity.newFileName);
                        currentFragment.setFileName(activity.newFileName);
                    }
                    else q0_2.h("binding");
                }
                else q0_2.h("model");
            }
            else
            {
                // Android Storage Access Framework document
                if (Build.VERSION.SDK_INT >= 21)
                {
                    final Uri origFileUri = currentFragment.getFileUri();
                    if (origFileUri != null)
                    {
                        DocumentsContract.renameDocument(activity.getContentResolver(),
                                origFileUri,activity.newFileName);
                    }
                    Toast.makeText(activity.getApplicationContext(),
                            "File Name Changed Successfully",Toast.LENGTH_SHORT).show();
                    ActivityMainBinding binding = activity.binding;
                    if(binding != null)
                    {
                        activity.renameTab(binding.tabLayout.getSelectedTabPosition(),activity.newFileName);
                        currentFragment.setFileName(activity.newFileName);
                    }
                    else q0_2.h("binding");
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(activity.getApplicationContext(),
                    "Something Went Wrong",Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
