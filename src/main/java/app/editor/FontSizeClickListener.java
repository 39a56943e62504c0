/*
 * Handles the dialog button that applies the seek bar's value as the font size of the editor in
 * the selected tab. Nothing happens when no tab is open, and a missing adapter or binding throws
 * UninitializedPropertyAccessException.
 */
package app.editor;

import android.content.DialogInterface;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FontSizeClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public final SeekBar seekBar;

    public FontSizeClickListener(@NonNull MainActivity activity, @NonNull SeekBar seekBar)
    {
        super();

        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id)
    {
        final MainActivity a = this.activity;
        final SeekBar seekBar = this.seekBar;
        // With no open tab, the chosen size is dropped.
        if(a.hasOpenTab())
        {
            EditorPagerAdapter adapter = a.adapter;
            if(adapter != null)
            {
                List<Fragment> fragmentList = adapter.getFragments();
                ActivityMainBinding binding = a.binding;
                if(binding != null)
                {
                    // The selected tab index picks the page, and that page must be an
                    // EditorFragment.
                    EditorFragment editor =
                            (EditorFragment) fragmentList.get(binding.tabLayout.getSelectedTabPosition());
                    // The progress is passed unchanged as a float, so a bar at 18 gives size 18.0;
                    // the bar's own range bounds the size.
                    editor.setFontSize(seekBar.getProgress()*1.0f);
                }
                else Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            else Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
    }
}
