package app.editor;

import com.welterex.texteditor.MainActivity;

import androidx.lifecycle.Observer;
import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(editorFragment, "$fragment");
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // True shows "*notes.txt" for a fragment titled "notes.txt". False sets the plain title
        // back.
        if (bool.booleanValue()) {
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding != null) {
                // This always writes to the last tab (count - 1), not the selected one.
                mainActivity.setTabTitle(activityMainBinding.tabLayout.getTabCount() - 1, Intrinsics.stringPlus("*", editorFragment.getTitle()));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        ActivityMainBinding activityMainBinding2 = mainActivity.binding;
        if (activityMainBinding2 != null) {
            mainActivity.setTabTitle(activityMainBinding2.tabLayout.getTabCount() - 1, editorFragment.getTitle());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
