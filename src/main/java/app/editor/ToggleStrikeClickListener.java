/*
 * Handles the strikethrough button on the format bar for the editor in the selected tab. It flips
 * that editor's strikethrough flag, restyles the selected text when a range is selected, and then
 * shows the button as on or off. With no open tab nothing happens; a missing adapter or binding
 * throws UninitializedPropertyAccessException.
 */
package app.editor;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import databinding.FormatBarBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleStrikeClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public ToggleStrikeClickListener(@NonNull MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        MainActivity a = this.activity;
        if(a.hasOpenTab())
        {
            final EditorPagerAdapter adapter = a.adapter;
            if(adapter != null)
            {
                final List<Fragment> fragmentList = adapter.getFragments();
                final ActivityMainBinding binding = a.binding;
                if(binding != null)
                {
                    final int position = binding.tabLayout.getSelectedTabPosition();
                    final EditorFragment editor = (EditorFragment) fragmentList.get(position);
                    // Flips even when nothing is selected, so the flag and the button can change
                    // without any text being restyled.
                    editor.isStrikethrough = !editor.isStrikethrough;
                    final EditText editText = editor.editText;
                    if(editText != null)
                    {
                        // Equal selection start and end mean no range, so nothing is restyled.
                        if(editText.getSelectionStart() != editText.getSelectionEnd())
                        {
                            // Only the fourth of the four flags, the one this strikethrough toggle
                            // sets, is true, so only strikethrough is applied to the selection;
                            // the final value is passed as given.
                            EditorFragment.applyStyle(editor,false,false,false,true,7);
                        }
                    }
                    final ActivityMainBinding _binding = a.binding;
                    if(_binding != null)
                    {
                        FormatBarBinding buttons = _binding.formatBar;
                        // The button is redrawn from the new flag, keeping it the same as
                        // EditorTabSelectedListener's view of this tab.
                        if(editor.isStrikethrough)
                        {
                            buttons.strikeButton.setBackgroundResource(R.drawable.round_btn);
                        }
                        else
                        {
                            buttons.strikeButton.setBackground(null);
                        }
                    }
                    else Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                else Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            else Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
    }
}
