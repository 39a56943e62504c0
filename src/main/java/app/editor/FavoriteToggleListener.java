/*
 * Toggles the favorite flag of the note in the selected tab, then shows the new flag on the action
 * bar's favorite button: a round background when favorite, no background otherwise.
 */
package app.editor;

import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

public final class FavoriteToggleListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Guarding on hasOpenTab keeps get() from running on an empty fragment list.
        if (activity.hasOpenTab()) {
            // The adapter's fragment list is indexed by tab position, so the selected tab position
            // picks the shown fragment; the cast assumes every fragment there is an
            // EditorFragment.
            List<Fragment> fragments = activity.adapter.getFragments();
            int position = activity.binding.tabLayout.getSelectedTabPosition();
            Fragment fragment = fragments.get(position);
            EditorFragment currentFragment = (EditorFragment) fragment;
            currentFragment.toggleFavorite(false);
            ImageButton favoriteButton = activity.binding.actionBar.favoriteButton;
            // The flag is read after toggling, so the button shows the new state.
            if (currentFragment.favorite) {
                favoriteButton.setBackgroundResource(R.drawable.round_btn);
            } else {
                favoriteButton.setBackground(null);
            }
        }
    }

    public FavoriteToggleListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
