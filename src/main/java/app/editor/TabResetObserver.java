/*
 * Same as FragmentResetObserver: a true reset value makes the activity reset its tab selection,
 * then the value goes back to false, and that false notification has no effect.
 */
package app.editor;

import androidx.lifecycle.Observer;

import com.welterex.texteditor.MainActivity;

public final class TabResetObserver implements Observer {

    public final MainActivity activity;
    public final EditorFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        boolean reset = (Boolean) obj;
        if (reset) {
            activity.resetTabSelection();
            fragment.resetLive.setValue(Boolean.FALSE);
        }
    }

    public TabResetObserver(MainActivity activity, EditorFragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }
}
