/*
 * Click handler for the tab action button: with a tab open, it closes the selected note when that
 * note is marked favorite, and otherwise creates a new note.
 */
package app.editor;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;

import java.util.List;

public final class TabActionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.hasOpenTab()) {
            List<Fragment> fragments = activity.adapter.getFragments();
            // The fragment is found by selected tab position and cast to EditorFragment, as in
            // FavoriteToggleListener.
            Fragment fragment = fragments.get(activity.binding.tabLayout.getSelectedTabPosition());
            EditorFragment editorFragment = (EditorFragment) fragment;
            Boolean favoriteState = editorFragment.favoriteLive.getValue();
            // A null from getValue() counts as not favorite, so a new note is created.
            if (favoriteState == null ? false : favoriteState.booleanValue()) {
                activity.closeNote(editorFragment);
            } else {
                activity.createNewNote();
            }
        }
    }

    public TabActionClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
