/*
 * Click handler that turns the activity's selection mode off; MultiActionClickListener with kind 0
 * is the one that turns it on.
 */
package app.editor;

import android.view.View;

import com.welterex.texteditor.MainActivity;

public final class SelectionModeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.setSelectionMode(false);
    }

    public SelectionModeClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
