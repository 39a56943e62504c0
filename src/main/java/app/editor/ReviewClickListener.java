/*
 * Handles a review click: stores that the review is done, then opens the app's store listing,
 * first through a market: URI and, if that launch throws, through the store's https page.
 */
package app.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.welterex.texteditor.MainActivity;

public final class ReviewClickListener implements View.OnClickListener {

    public final SharedPreferences.Editor prefEditor;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        prefEditor.putBoolean("is_review_done", true);
        // The flag is saved before any launch, so it stays set even if neither store page opens.
        prefEditor.apply();
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.welterex.texteditor"));
            activity.startActivity(intent);
        } catch (Exception ignored) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.welterex.texteditor"));
            activity.startActivity(intent);
        }
    }

    public ReviewClickListener(SharedPreferences.Editor prefEditor, MainActivity activity) {
        super();
        this.prefEditor = prefEditor;
        this.activity = activity;
    }
}
