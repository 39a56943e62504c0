/*
 * Handles a tab being picked by moving the pager to the matching page. When a tab is open, it also
 * sets the toolbar title and the four format-bar buttons to match the chosen EditorFragment. The
 * activity's binding, adapter and toolbar are read at call time and must be set, or
 * UninitializedPropertyAccessException is thrown. Reselecting or unselecting a tab does nothing.
 */
package app.editor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import databinding.FormatBarBinding;
import kotlin.jvm.internal.Intrinsics;

public final class EditorTabSelectedListener implements TabLayout.OnTabSelectedListener
{
    public final MainActivity activity;

    public EditorTabSelectedListener(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab){ }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        MainActivity a = this.activity;
        // Runs before the pager is moved, while the previous page is still the current one.
        a.prepareTabChange();
        ActivityMainBinding binding = a.binding;
        if(binding != null)
        {
            // Smooth-scrolls to the page with the tab's index, so tab order and page order must
            // match one to one.
            binding.viewPager.setCurrentItem(tab.getPosition(),true);
        }
        else Intrinsics.throwUninitializedPropertyAccessException("binding");
        Log.e(a.TAG,Intrinsics.stringPlus("onTabSelected: position ",tab.getPosition()));

        final Toolbar toolbar = a.toolbar;
        if(toolbar != null)
        {
            // With no open tab, the toolbar is left as it is.
            if(a.hasOpenTab())
            {
                EditorPagerAdapter adapter = a.adapter;
                if(adapter != null)
                {
                    // The page at the tab's index is cast to EditorFragment, so every page must be
                    // one; the subtitle is cleared so only the file name shows.
                    toolbar.setTitle(((EditorFragment)adapter.getFragments().get(tab.getPosition())).getFileName());
                    toolbar.setSubtitle("");
                }
                else Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
        }
        else Intrinsics.throwUninitializedPropertyAccessException("toolbar");

        // update the format buttons according to the selected fragment
        if(a.hasOpenTab())
        {
            EditorPagerAdapter adapter = a.adapter;
            if(adapter != null)
            {
                List<Fragment> fragmentList = adapter.getFragments();
                ActivityMainBinding activityBinding = a.binding;
                if(activityBinding != null)
                {
                    // The index is taken from the tab layout's selected position and picks the
                    // fragment whose flags are shown.
                    final int position = activityBinding.tabLayout.getSelectedTabPosition();
                    final EditorFragment editor = (EditorFragment) fragmentList.get(position);
                    final ActivityMainBinding _binding = a.binding;
                    if(_binding != null)
                    {
                        final FormatBarBinding buttons = _binding.formatBar;
                        // Each style flag of the fragment drives one button: round_btn background
                        // when on, no background when off, so switching tabs shows that tab's own
                        // style state.
                        if(editor.isBold)
                            buttons.boldButton.setBackgroundResource(R.drawable.round_btn);
                        else buttons.boldButton.setBackground(null);
                        if(editor.isUnderline)
                            buttons.underlineButton.setBackgroundResource(R.drawable.round_btn);
                        else buttons.underlineButton.setBackground(null);
                        if(editor.isItalic)
                            buttons.italicButton.setBackgroundResource(R.drawable.round_btn);
                        else buttons.italicButton.setBackground(null);
                        if(editor.isStrikethrough)
                            buttons.strikeButton.setBackgroundResource(R.drawable.round_btn);
                        else buttons.strikeButton.setBackground(null);
                    }
                    else Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                else Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            else Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab){ }
}
