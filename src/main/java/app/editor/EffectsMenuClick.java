/*
 * Opens the text-effects popup for the editor in the selected tab. While a search is running, a
 * click only ends the search. With no open tab nothing happens, and with no selected text a toast
 * asks for a selection. Otherwise the popup, anchored on the effects button, hands item clicks to
 * a TextStyleMenuListener bound to this activity and fragment.
 */
package app.editor;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import androidx.fragment.app.Fragment;
import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class EffectsMenuClick implements View.OnClickListener {

    public final MainActivity activity;

    public EffectsMenuClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (mainActivity.isSearching()) {
            mainActivity.stopSearch();
            return;
        }
        if (mainActivity.hasOpenTab()) {
            EditorPagerAdapter editorPagerAdapter = mainActivity.adapter;
            if (editorPagerAdapter == null) {
                // throwUninitializedPropertyAccessException always throws, so throw null is never
                // reached; it only ends the branch.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List<Fragment> fragments = editorPagerAdapter.getFragments();
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Relies on the adapter's fragment list following tab order: the selected tab position
            // indexes it directly, and the cast throws if that fragment is not an EditorFragment.
            Fragment fragment = fragments.get(activityMainBinding.tabLayout.getSelectedTabPosition());
            EditorFragment editorFragment = (EditorFragment) fragment;
            if (!editorFragment.hasSelection()) {
                Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.select_text_to_apply_effects), Toast.LENGTH_SHORT).show();
                return;
            }
            ActivityMainBinding activityMainBinding2 = mainActivity.binding;
            if (activityMainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ImageButton imageButton = activityMainBinding2.menuBar.effectsButton;
            PopupMenu popupMenu = new PopupMenu(mainActivity.getApplicationContext(), imageButton);
            popupMenu.inflate(R.menu.special_layout_menu);
            // The listener keeps this fragment, so its items act on the tab that was selected when
            // the menu opened.
            popupMenu.setOnMenuItemClickListener(new TextStyleMenuListener(mainActivity, editorFragment));
            popupMenu.show();
        }
    }
}
