/*
 * Makes the line at the cursor in the selected tab's editor a bullet-list item by calling
 * applyListStyle. A click does nothing without an open tab or an editor, and, unlike the effects
 * and font clicks, it does not end a running search. When the cursor sits between two newlines the
 * line is empty, and a toast is shown instead of styling.
 */
package app.editor;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import androidx.fragment.app.Fragment;
import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class UnorderedListClick implements View.OnClickListener {

    public final MainActivity activity;

    public UnorderedListClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (mainActivity.hasOpenTab()) {
            EditorPagerAdapter editorPagerAdapter = mainActivity.adapter;
            if (editorPagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List<Fragment> fragments = editorPagerAdapter.getFragments();
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Fragment fragment = fragments.get(activityMainBinding.tabLayout.getSelectedTabPosition());
            EditorFragment editorFragment = (EditorFragment) fragment;
            if (editorFragment.editText != null) {
                Editable text = editorFragment.editText.getText();
                EditText editText = editorFragment.editText;
                Intrinsics.checkNotNull(editText);
                int selectionStart = editText.getSelectionStart();
                Intrinsics.checkNotNull(text);
                // charAt(length) would be out of range, so a cursor at the end is pulled back one:
                // in "x" (length 1) it becomes 0.
                if (selectionStart == text.length()) {
                    selectionStart--;
                }
                boolean onEmptyLine = false;
                // Because selectionStart > 0 is checked first, a cursor at 0 or -1 skips both
                // charAt calls. In "ab\n\ncd" with the cursor at 3, charAt(3) and charAt(2) are
                // both '\n', so the line counts as empty; at 4, charAt(4) is 'c' and styling goes
                // ahead.
                if (selectionStart > 0 && text.charAt(selectionStart) == '\n' && text.charAt(selectionStart - 1) == '\n') {
                    onEmptyLine = true;
                }
                // An empty line has nothing to turn into a list, so a toast asks for text. It is
                // shown only when getContext() is non-null.
                if (onEmptyLine) {
                    if (editorFragment.getContext() != null) {
                        Toast.makeText(editorFragment.context, editorFragment.requireContext().getString(R.string.write_something), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // These flag arguments are the only difference from the
                    // ordered-list click.
                    editorFragment.applyListStyle(true, false, false);
                }
            }
        }
    }
}
