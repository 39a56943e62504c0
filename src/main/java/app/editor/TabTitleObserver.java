/*
 * A false value restores the plain title from getTitle(), so each change rewrites the tab text in
 * full. For a fragment titled "notes.txt", the two outcomes are "*notes.txt" and "notes.txt".
 */
package app.editor;

import com.welterex.texteditor.MainActivity;

import androidx.lifecycle.Observer;
import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Marks the fragment's own tab title with a leading "*" while the observed flag is true.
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
        // The cast assumes the observed LiveData carries Booleans; any other type throws
        // ClassCastException.
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(editorFragment, "$fragment");
        // A null value fails this check and throws, so only non-null Booleans may be posted.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // Each branch makes a single setTabTitle call, so each change sets the title exactly once.
        if (bool.booleanValue()) {
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding != null) {
                // The tab is found by the fragment's place in the adapter, wherever it stands now.
                mainActivity.setTabTitle(mainActivity.adapter.getFragments().indexOf(editorFragment), Intrinsics.stringPlus("*", editorFragment.getTitle()));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Reached only when the value is false.
        ActivityMainBinding activityMainBinding2 = mainActivity.binding;
        if (activityMainBinding2 != null) {
            mainActivity.setTabTitle(mainActivity.adapter.getFragments().indexOf(editorFragment), editorFragment.getTitle());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
