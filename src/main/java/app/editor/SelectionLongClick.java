/*
 * Sets the fragment's actionModeLive to true on each long press.
 */
package app.editor;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Long-click handler that asks the fragment for the selection action mode.
 */
public final class SelectionLongClick implements View.OnLongClickListener {

    public final EditorFragment fragment;

    public SelectionLongClick(EditorFragment editorFragment) {
        this.fragment = editorFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        EditorFragment editorFragment = this.fragment;
        Intrinsics.checkNotNullParameter(editorFragment, "this$0");
        // setValue works only on the main thread, where long-click callbacks run, and notifies
        // observers at once.
        editorFragment.actionModeLive.setValue(Boolean.TRUE);
        // Returning false leaves the long press unconsumed, so the view's own handling still runs.
        return false;
    }
}
