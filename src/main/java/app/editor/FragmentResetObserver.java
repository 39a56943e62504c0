/*
 * Watches a fragment's reset flag; on true, resets the activity's tab selection and clears the
 * flag, so each true is handled as one request.
 */
package app.editor;

import androidx.lifecycle.Observer;

import com.welterex.texteditor.MainActivity;

public final class FragmentResetObserver implements Observer {

    public final MainActivity activity;
    public final EditorFragment fragment;

    @Override
    public final void onChanged(Object object) {
        boolean reset = (Boolean) object;
        if (reset) {
            activity.resetTabSelection();
            // The false written here calls back in and falls through the if.
            fragment.resetLive.setValue(Boolean.FALSE);
        }
    }

    public FragmentResetObserver(MainActivity activity, EditorFragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }
}
