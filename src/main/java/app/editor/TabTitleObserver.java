package app.editor;

import com.welterex.texteditor.MainActivity;

import androidx.lifecycle.Observer;
import binding.ActivityMainBinding;
import runtime.Checks;

/**
 * Marks the last tab's title with a leading "*" while the observed flag is true.
 */
public final class TabTitleObserver implements Observer {

    public final MainActivity activity;

    public final EditorFragment fragment;

    public TabTitleObserver(MainActivity mainActivity, EditorFragment editorFragment) {
        this.activity = mainActivity;
        this.fragment = editorFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        EditorFragment editorFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int i = MainActivity.REQUEST_CODE;
        Checks.notNullParam(mainActivity, "this$0");
        Checks.notNullParam(editorFragment, "$fragment");
        Checks.notNullValue(bool, "it");
        // True shows "*notes.txt" for a fragment titled "notes.txt". False sets the plain title
        // back.
        if (bool.booleanValue()) {
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding != null) {
                // This always writes to the last tab (count - 1), not the selected one.
                mainActivity.setTabTitle(activityMainBinding.tabs.getTabCount() - 1, Checks.concat("*", editorFragment.getTitle()));
                return;
            } else {
                Checks.uninitialized("binding");
                throw null;
            }
        }
        ActivityMainBinding activityMainBinding2 = mainActivity.binding;
        if (activityMainBinding2 != null) {
            mainActivity.setTabTitle(activityMainBinding2.tabs.getTabCount() - 1, editorFragment.getTitle());
        } else {
            Checks.uninitialized("binding");
            throw null;
        }
    }
}
