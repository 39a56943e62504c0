/*
 * Receives the result of a picker activity that may return several files and opens each chosen URI
 * in the activity. A multiple selection arrives as clip data and is opened item by item in order.
 * A single selection arrives as the intent's data URI.
 */
package app.editor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MultiUriResultCallback implements ActivityResultCallback {
    public final MainActivity activity;
    
    public MultiUriResultCallback(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onActivityResult(Object o) {
        MainActivity this_ = activity;
        ActivityResult result = (ActivityResult) o;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        // A cancelled or failed result opens nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            ClipData clipData = intent == null ? null : intent.getClipData();
            
            Log.e(this_.TAG, Intrinsics.stringPlus("clipdata: ", clipData));
            if (clipData != null) {
                int count = clipData.getItemCount();
                Log.e(this_.TAG, count + ": ");
                int next = 0;
                // For three items the loop opens indices 0, 1 and 2 in turn; an item without a URI
                // is skipped and the loop continues.
                while (next < count) {
                    int i = next++;
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    if (uri != null) {
                        this_.openUri(uri);
                    }
                }
            }
            else {
                Intent resultIntent = result.getData();
                // A missing intent or a missing data URI opens nothing.
                Uri data = resultIntent == null ? null : resultIntent.getData();
                if (data != null)
                    this_.openUri(data);
            }
        }
    }
    
}
