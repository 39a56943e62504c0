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
import q2.q0_2;

public final class EditorTabSelectedListener implements TabLayout.d_2
{
    public final MainActivity activity;

    public EditorTabSelectedListener(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.f_2 tab){ }

    @Override
    public void c(TabLayout.f_2 tab)
    {
        MainActivity a = this.activity;
        a.prepareTabChange();
        ActivityMainBinding binding = a.binding;
        if(binding != null)
        {
            binding.viewPager.c(tab.d,true);
        }
        else q0_2.h("binding");
        Log.e(a.TAG,q0_2.g("onTabSelected: position ",tab.d));

        final Toolbar toolbar = a.toolbar;
        if(toolbar != null)
        {
            if(a.hasOpenTabs())
            {
                EditorPagerAdapter adapter = a.adapter;
                if(adapter != null)
                {
                    toolbar.setTitle(((EditorFragment)adapter.getFragments().get(tab.d)).getFileName());
                    toolbar.setSubtitle("");
                }
                else q0_2.h("adapter");
            }
        }
        else q0_2.h("toolbar");

        // update the format buttons according to the selected fragment
        if(a.hasOpenTabs())
        {
            EditorPagerAdapter adapter = a.adapter;
            if(adapter != null)
            {
                List<Fragment> fragmentList = adapter.getFragments();
                ActivityMainBinding binding0 = a.binding;
                if(binding0 != null)
                {
                    final int position = binding0.tabLayout.getSelectedTabPosition();
                    final EditorFragment editor = (EditorFragment) fragmentList.get(position);
                    final ActivityMainBinding _binding = a.binding;
                    if(_binding != null)
                    {
                        final FormatBarBinding buttons = _binding.formatBar;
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
                    else q0_2.h("binding");
                }
                else q0_2.h("binding");
            }
            else q0_2.h("adapter");
        }
    }

    @Override
    public void b(TabLayout.f_2 tab){ }
}
