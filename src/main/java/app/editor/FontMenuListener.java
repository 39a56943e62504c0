/*
 * Sets a font from a popup menu on the editor of the currently selected tab. On each click the
 * fragment is found through the activity's adapter and tab layout. If the editor has no selection,
 * the item's font becomes the whole editor's font through setFont; otherwise it is applied only to
 * the selected text through applyFontSpan. Most names come from FileHelper constants, though
 * several span names are written as literals. Every path returns false, so no click is reported as
 * consumed.
 */
package app.editor;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FontMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The activity is read anew on every click, so the tab, adapter and binding in use at click
     * time decide which editor changes.
     */
    public final MainActivity activity;

    public FontMenuListener(MainActivity activity, String courierNewName, String timesNewRomanName, String brushScriptMtName, String garamondName, String tahomaName, String trebuchetMsName) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        String fontName;
        String editorFont;
        final MainActivity activity = this.activity;
        // Throws at once if the activity is null, before any of its fields are read.
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // With no open tab, nothing changes and false is returned.
        if (activity.hasOpenTab()) {
            EditorPagerAdapter editorPagerAdapter = activity.adapter;
            if (editorPagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List<Fragment> fragments = editorPagerAdapter.getFragments();
            // A null adapter or binding throws through Intrinsics rather than skipping the click.
            ActivityMainBinding activityMainBinding = activity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The list index is the selected tab position, so fragments and tabs must stay in the
            // same order. A fragment of another type would fail the cast.
            EditorFragment fragment = (EditorFragment) fragments.get(activityMainBinding.tabLayout.getSelectedTabPosition());
            switch (item.getItemId()) {
                case R.id.arial:
                    // hasSelection picks the target in every case below. With no selection the
                    // whole editor's font changes; with a selection, a span carrying the name is
                    // applied.
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_ARIAL;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    // Arial uses the same constant on both paths, so a rename in FileHelper
                    // reaches the editor font and the span together.
                    String fontName2 = FileHelper.FONT_ARIAL;
                    // Only the name is passed here; the fragment itself applies the span and works
                    // out its range.
                    fragment.applyFontSpan(fontName2);
                    return false;
                case R.id.brush_script_mt:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_BRUSH_SCRIPT_MT;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    // For this font the span name is a literal, while setFont uses the
                    // FileHelper constant. Changing one does not change the other, so a rename
                    // must touch both.
                    fontName = "Brush Script MT";
                    fragment.applyFontSpan(fontName);
                    return false;
                // The plain item sends the word default to setFont and an empty name to
                // applyFontSpan, not a FileHelper constant. How plain text looks depends on how
                // those methods treat these two values.
                case R.id.normal:
                    if (!fragment.hasSelection()) {
                        editorFont = "default";
                        fragment.setFont(editorFont);
                        return false;
                    }
                    fontName = "";
                    fragment.applyFontSpan(fontName);
                    return false;
                // As with Brush Script MT, the span name is a literal while setFont takes the
                // constant. Garamond, Tahoma, Times New Roman and Trebuchet MS follow the same
                // split.
                case R.id.courier:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_COURIER_NEW;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    fontName = "Courier New";
                    fragment.applyFontSpan(fontName);
                    return false;
                // This case and the georgia, great_vibes, helvetica, love_light, ole, opensans,
                // sacramento and verdana cases pass the same FileHelper constant on both paths,
                // like arial.
                case R.id.festive:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_FESTIVE;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName3 = FileHelper.FONT_FESTIVE;
                    fragment.applyFontSpan(fontName3);
                    return false;
                case R.id.garamond:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_GARAMOND;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    fontName = "Garamond";
                    fragment.applyFontSpan(fontName);
                    return false;
                case R.id.georgia:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_GEORGIA;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName4 = FileHelper.FONT_GEORGIA;
                    fragment.applyFontSpan(fontName4);
                    return false;
                case R.id.great_vibes:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_GREAT_VIBES;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName5 = FileHelper.FONT_GREAT_VIBES;
                    fragment.applyFontSpan(fontName5);
                    return false;
                case R.id.helvetica:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_HELVETICA;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName6 = FileHelper.FONT_HELVETICA;
                    fragment.applyFontSpan(fontName6);
                    return false;
                case R.id.love_light:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_LOVE_LIGHT;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName7 = FileHelper.FONT_LOVE_LIGHT;
                    fragment.applyFontSpan(fontName7);
                    return false;
                case R.id.ole:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_OLE;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName8 = FileHelper.FONT_OLE;
                    fragment.applyFontSpan(fontName8);
                    return false;
                case R.id.opensans:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_OPENSANS;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName9 = FileHelper.FONT_OPENSANS;
                    fragment.applyFontSpan(fontName9);
                    return false;
                case R.id.sacramento:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_SACRAMENTO;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName10 = FileHelper.FONT_SACRAMENTO;
                    fragment.applyFontSpan(fontName10);
                    return false;
                case R.id.tahoma:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_TAHOMA;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    fontName = "Tahoma";
                    fragment.applyFontSpan(fontName);
                    return false;
                case R.id.times_new_roman:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_TIMES_NEW_ROMAN;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    fontName = "Times New Roman";
                    fragment.applyFontSpan(fontName);
                    return false;
                case R.id.trebuchet_ms:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_TREBUCHET_MS;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    fontName = "Trebuchet MS";
                    fragment.applyFontSpan(fontName);
                    return false;
                case R.id.verdana:
                    if (!fragment.hasSelection()) {
                        editorFont = FileHelper.FONT_VERDANA;
                        fragment.setFont(editorFont);
                        return false;
                    }
                    String fontName11 = FileHelper.FONT_VERDANA;
                    fragment.applyFontSpan(fontName11);
                    return false;
                // Items with no case here leave the editor unchanged.
                default:
                    return false;
            }
        }
        // Reached only when no tab is open.
        return false;
    }
}
