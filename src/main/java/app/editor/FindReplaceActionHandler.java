/*
 * Handles the find-and-replace toolbar for the editor in the selected tab. Each click finds that
 * tab's EditorFragment through the activity's adapter and tab layout. It then acts on search state
 * kept on the activity: findText, replaceText, matchCase, searchIndex and searchPositions.
 * Replace-all runs as a coroutine, while single replace and the up and down items move through
 * matches using the activity's searchNext and the fragment's search. Handled items return true and
 * anything else returns false.
 */
package app.editor;

import android.text.Editable;
import android.view.ActionMode;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.Toolbar;

public final class FindReplaceActionHandler implements Toolbar.OnMenuItemClickListener {
    public final MainActivity activity;

    public FindReplaceActionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        MainActivity mainActivity = this.activity;
        int i;
        EditorFragment currentFragment = null;
        // With no open tab, currentFragment stays null and the click is reported as unhandled.
        if (mainActivity.hasOpenTab()) {
            EditorPagerAdapter editorPagerAdapter = this.activity.adapter;
            // A null adapter or binding throws through Intrinsics instead of returning, so the
            // toolbar must not be used before the activity sets both.
            if (editorPagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List<Fragment> fragments = editorPagerAdapter.getFragments();
            ActivityMainBinding activityMainBinding = this.activity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Fragments are indexed by tab position, so the adapter's list and the tabs must stay
            // in the same order.
            currentFragment = (EditorFragment) fragments.get(activityMainBinding.tabLayout.getSelectedTabPosition());
        }
        if (currentFragment == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.replace_all: {
                MainActivity ma = this.activity;
                String find = ma.findText;
                String replace = ma.replaceText;
                boolean matchCase = ma.matchCase;
                Intrinsics.checkNotNullParameter(find, "findText");
                Intrinsics.checkNotNullParameter(replace, "replaceText");
                androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(currentFragment);
                // The coroutine runs on the main dispatcher in the fragment's lifecycle scope. The
                // action mode is finished right after launch, without waiting for the
                // replacements.
                kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ReplaceAllContinuation(currentFragment, find, matchCase, replace, null));
                ActionMode actionMode = this.activity.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                return true;
            }
            case R.id.replace: {
                MainActivity ma = this.activity;
                String find = ma.findText;
                String replace = ma.replaceText;
                int fromIndex = ma.searchIndex;
                boolean matchCase = ma.matchCase;
                String toFind = find;
                String toReplace = replace;
                Intrinsics.checkNotNullParameter(toFind, "find");
                Intrinsics.checkNotNullParameter(toReplace, "replace");
                AppCompatEditText appCompatEditText = currentFragment.editText;
                Intrinsics.checkNotNull(appCompatEditText);
                Editable text = appCompatEditText.getText();
                Intrinsics.checkNotNull(text);
                // A searchIndex outside 0 to length minus 1, such as -1 after a failed search,
                // skips the replace and leaves i at -1.
                if (fromIndex >= 0 && fromIndex < text.length()) {
                    // Case is ignored unless matchCase is set. For example, text abcabc with find
                    // bc and searchIndex 2 gives i 4, so characters 4 to 5 are replaced.
                    i = kotlin.text.StringsKt.indexOf(text, toFind, fromIndex, !matchCase);
                    if (i != -1) {
                        AppCompatEditText appCompatEditText2 = currentFragment.editText;
                        Intrinsics.checkNotNull(appCompatEditText2);
                        Editable text2 = appCompatEditText2.getText();
                        Intrinsics.checkNotNull(text2);
                        text2.replace(i, toFind.length() + i, toReplace);
                    }
                } else {
                    i = -1;
                }
                // searchNext then updates searchIndex. If it is -1 afterwards, a toast is shown
                // and the action mode is closed.
                ma.searchIndex = i;
                MainActivity.searchNext(this.activity, currentFragment);
                if (this.activity.searchIndex == -1) {
                    Toast.makeText(this.activity, "search not found", Toast.LENGTH_SHORT).show();
                    ActionMode actionMode2 = this.activity.actionMode;
                    if (actionMode2 != null) {
                        actionMode2.finish();
                    }
                }
                return true;
            }
            case R.id.up: {
                // searchPositions is used as a stack: the search starts from the last entry with
                // the third argument true, and that entry is then removed by value. With positions
                // 3 and 10 the search starts at 10 and 3 remains. An empty list does nothing but
                // still counts as handled.
                if (!this.activity.searchPositions.isEmpty()) {
                    MainActivity ma = this.activity;
                    String str = ma.findText;
                    List<Integer> list = ma.searchPositions;
                    ma.searchIndex = currentFragment.search(str, ((Number) kotlin.collections.CollectionsKt.last(list)).intValue(), true);
                    List<Integer> visitedPositions = this.activity.searchPositions;
                    visitedPositions.remove(kotlin.collections.CollectionsKt.last(visitedPositions));
                }
                return true;
            }
            case R.id.down: {
                MainActivity.searchNext(this.activity, currentFragment);
                return true;
            }
        }
        return false;
    }
}
