/*
 * Same review flow as ReviewClickListener, run from the settings screen: sets the is_review_done
 * preference, then opens the store listing through a market: URI with an https fallback, both
 * started from the settings fragment.
 */
package app.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.welterex.texteditor.SettingsActivity;

public final class SettingsReviewClickListener implements View.OnClickListener {

    public final SharedPreferences.Editor prefEditor;
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public final void onClick(View view) {
        prefEditor.putBoolean("is_review_done", true);
        // The flag is saved before launching, so a failed or abandoned launch still counts as
        // reviewed.
        prefEditor.apply();
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.welterex.texteditor"));
            settings.startActivity(intent);
        } catch (Exception ignored) {
            Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.welterex.texteditor"));
            settings.startActivity(storeIntent);
        }
    }

    public SettingsReviewClickListener(SharedPreferences.Editor prefEditor, SettingsActivity.SettingsFragment settings) {
        super();
        this.prefEditor = prefEditor;
        this.settings = settings;
    }
}
