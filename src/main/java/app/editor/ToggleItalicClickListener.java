/*
 * Handles the italic button on the format bar for the editor in the selected tab. It flips that
 * editor's italic flag, restyles the selected text when any is selected, and then shows the button
 * as on or off. With no open tab nothing happens; a missing adapter or binding throws
 * UninitializedPropertyAccessException.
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

public final class ToggleItalicClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public ToggleItalicClickListener(@NonNull MainActivity activity)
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
            EditorPagerAdapter adapter = a.adapter;
            if(adapter != null)
            {
                List<Fragment> fragmentList = adapter.getFragments();
                ActivityMainBinding binding = a.binding;
                if(binding != null)
                {
                    final int position = binding.tabLayout.getSelectedTabPosition();
                    final EditorFragment editor = (EditorFragment) fragmentList.get(position);
                    // Flips whether or not text is selected; with only a cursor the flag and the
                    // button change and no text is restyled.
                    editor.isItalic = !editor.isItalic;
                    final EditText editText = editor.editText;
                    if(editText != null)
                    {
                        // A cursor with no range gives equal start and end, so applyStyle is
                        // skipped.
                        if(editText.getSelectionStart() != editText.getSelectionEnd())
                        {
                            // Only the third of the four flags, the one this italic toggle sets,
                            // is true, so only italic is applied to the selection; the final value
                            // is passed as given.
                            EditorFragment.applyStyle(editor,false,false,true,false,11);
                        }
                    }
                    final ActivityMainBinding _binding = a.binding;
                    if(_binding != null)
                    {
                        final FormatBarBinding buttons = _binding.formatBar;
                        // The button follows the new flag value, as EditorTabSelectedListener does
                        // when the tab is reselected.
                        if(editor.isItalic)
                        {
                            buttons.italicButton.setBackgroundResource(R.drawable.round_btn);
                        }
                        else
                        {
                            buttons.italicButton.setBackground(null);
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
