/*
 * Receives the result of an activity that returns a file name in the "file_name" extra, as the
 * note list does. On an OK result it passes that name to the activity's openFile.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenFileResultCallback implements ActivityResultCallback {
    public final MainActivity activity;
    
    public OpenFileResultCallback(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onActivityResult(Object o) {
        MainActivity this_ = activity;
        ActivityResult result = (ActivityResult) o;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String fileName = data.getStringExtra("file_name");
                Log.e(this_.TAG, Intrinsics.stringPlus(fileName, ": "));
                // A cancelled result, a missing intent or a missing extra opens nothing; the name
                // is logged even when it is null.
                if (fileName != null) {
                    this_.openFile(fileName, false);
                }
            }
        }
    }
    
}
