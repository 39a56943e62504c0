package app.editor;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Long-click handler that sets the fragment's searchState to true.
 */
public final class SearchLongClick implements View.OnLongClickListener {

    public final EditorFragment fragment;

    public SearchLongClick(EditorFragment editorFragment) {
        this.fragment = editorFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        EditorFragment editorFragment = this.fragment;
        int i = EditorFragment.DEFAULT_ID;
        Intrinsics.checkNotNullParameter(editorFragment, "this$0");
        editorFragment.searchState.setValue(Boolean.TRUE);
        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // view still runs.
        return false;
    }
}
