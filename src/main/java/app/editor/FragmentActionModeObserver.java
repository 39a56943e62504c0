/*
 * Watches a fragment's action-mode flag; when it turns true, starts the activity's action mode
 * with its shared callback and puts the flag back to false, so each true is handled as one
 * request.
 */
package app.editor;

import androidx.lifecycle.Observer;

import com.welterex.texteditor.MainActivity;

public final class FragmentActionModeObserver implements Observer {

    public final MainActivity activity;
    public final EditorFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        boolean actionModeRequested = (Boolean) obj;
        if (actionModeRequested) {
            activity.startActionMode(activity.actionModeCallback);
            // Writing false notifies this observer again, which then skips the if.
            fragment.actionModeLive.setValue(Boolean.FALSE);
        }
    }

    public FragmentActionModeObserver(MainActivity activity, EditorFragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }
}
