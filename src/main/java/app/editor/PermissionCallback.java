/*
 * Handles the answer to a storage permission request made with a FileHelper and, for kind 1, goes
 * on to the file picker.
 */
package app.editor;

import androidx.activity.result.ActivityResultCallback;

import com.welterex.texteditor.MainActivity;

/** The storage permission's answer: kind 1 opens the file picker once it is granted. */
public final class PermissionCallback implements ActivityResultCallback<Boolean> {
    public final FileHelper helper;
    public final int kind;

    public PermissionCallback(FileHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // A null answer counts as denied, and the instanceof check skips a missing or other
        // activity.
        if (kind == 1 && Boolean.TRUE.equals(granted) && helper.getActivity() instanceof MainActivity) {
            ((MainActivity) helper.getActivity()).openFile();
        }
    }
}
