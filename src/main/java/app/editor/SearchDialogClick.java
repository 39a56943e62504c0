/*
 * Starts a find or find-and-replace session from the search dialog. The find text, replace text
 * and match-case choice are copied into the activity's fields, and an action mode is started with
 * the activity's searchCallback. Its title shows either the find text alone or the find and
 * replace pair. In find-only mode the toolbar's replace items are hidden. The first match from
 * position 0 is then stored as the activity's searchIndex.
 */
package app.editor;

import android.content.DialogInterface;
import android.util.Log;
import android.view.ActionMode;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.Toolbar;

public final class SearchDialogClick implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final EditText findInput;

    public final EditText replaceInput;

    public final CheckBox matchCaseBox;

    public final boolean replaceMode;

    public final EditorFragment currentFragment;

    public SearchDialogClick(MainActivity mainActivity, EditText editText, EditText editText2, CheckBox checkBox, boolean z, EditorFragment editorFragment) {
        this.activity = mainActivity;
        this.findInput = editText;
        this.replaceInput = editText2;
        this.matchCaseBox = checkBox;
        this.replaceMode = z;
        this.currentFragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        EditText editText = this.findInput;
        EditText editText2 = this.replaceInput;
        CheckBox checkBox = this.matchCaseBox;
        boolean z = this.replaceMode;
        EditorFragment editorFragment = this.currentFragment;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(editorFragment, "$currentFragment");
        mainActivity.findText = editText.getText().toString();
        mainActivity.replaceText = editText2.getText().toString();
        mainActivity.matchCase = checkBox.isChecked();
        // startActionMode can return null, which is why each title assignment checks for it; the
        // session fields are already set by the time the callback starts.
        mainActivity.actionMode = mainActivity.startActionMode(mainActivity.searchCallback);
        if (z) {
            ActionMode actionMode = mainActivity.actionMode;
            if (actionMode != null) {
                // For find "cat" and replace "dog" the title reads " cat --> dog"; in find mode it
                // would read "Search : cat".
                actionMode.setTitle(" " + mainActivity.findText + " --> " + mainActivity.replaceText);
            }
        } else {
            ActionMode actionMode2 = mainActivity.actionMode;
            if (actionMode2 != null) {
                actionMode2.setTitle(Intrinsics.stringPlus("Search : ", mainActivity.findText));
            }
        }
        if (!z) {
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Toolbar toolbar = activityMainBinding.toolbar;
            // Replace mode does not touch these items, leaving whatever visibility they already
            // had.
            toolbar.getMenu().findItem(R.id.replace).setVisible(false);
            toolbar.getMenu().findItem(R.id.replace_all).setVisible(false);
        }
        // Searches from index 0 with the dialog's current text, the same string just stored in
        // findText.
        mainActivity.searchIndex = editorFragment.findIndex(editText.getText().toString(), 0, mainActivity.matchCase);
        Log.e(mainActivity.TAG, Intrinsics.stringPlus("search: index : ", Integer.valueOf(mainActivity.searchIndex)));
        dialogInterface.dismiss();
    }
}
