/*
 * Keeps one tab's title in step with its editor's modified flag. Each time the observed Boolean
 * changes, the label is rebuilt from the fragment's current title and written to the tab at the
 * index fixed at construction.
 */
package app.editor;

import androidx.lifecycle.Observer;

import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedTabTitleObserver implements Observer<Boolean> {
    public final MainActivity activity;
    public final int tabIndex;
    public final EditorFragment fragment;
    
    public IndexedTabTitleObserver(MainActivity activity, int tabIndex, EditorFragment fragment) {
        this.activity = activity;
        this.tabIndex = tabIndex;
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(Boolean it) {
        MainActivity this_ = activity;
        final int tabIndex = this.tabIndex;
        EditorFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        Intrinsics.checkNotNullParameter(fragment, "$fragment");
        // A null value fails here before unboxing; for the title "notes", true gives "*notes" and
        // false gives "notes".
        Intrinsics.checkNotNullExpressionValue(it, "it");
        boolean modified = it;
        String title = fragment.getTitle();
        // Unsaved changes are marked with a leading "*"
        this_.setTabTitle(tabIndex, modified ? Intrinsics.stringPlus("*", title) : title);
    }
    
}
