/*
 * Observer on a fragment's action-mode LiveData that behaves exactly like
 * FragmentActionModeObserver: a true value starts the activity's action mode with its shared
 * callback, then the value goes back to false.
 */
package app.editor;

import androidx.lifecycle.Observer;

import com.welterex.texteditor.MainActivity;

public final class TabActionModeObserver implements Observer {

    public final MainActivity activity;
    public final EditorFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        boolean actionModeRequested = (Boolean) obj;
        if (actionModeRequested) {
            activity.startActionMode(activity.actionModeCallback);
            // Resetting lets the next true count as a new change; the false this write delivers is
            // ignored.
            fragment.actionModeLive.setValue(Boolean.FALSE);
        }
    }

    public TabActionModeObserver(MainActivity activity, EditorFragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }
}
