/*
 * Applies or clears heading formatting on the editor of the selected tab from a popup menu. Each
 * click finds the tab's EditorFragment through the activity's adapter and tab layout, and calls
 * orderSelection on its editor before any item runs. Items h1 to h6 pass the matching entry of
 * FileHelper.HEADING_SCALES to applyHeading. The normal item records the change, strips size and
 * bold spans from the selection and then calls onFormatChanged. Every path returns false.
 */
package app.editor;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.welterex.texteditor.CustomEditText;
import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HeadingMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public HeadingMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final MainActivity activity = this.activity;
        // Throws at once if the activity is null.
        Intrinsics.checkNotNullParameter(activity, "this$0");

        if (activity.hasOpenTab()) {
            EditorPagerAdapter editorPagerAdapter = activity.adapter;
            if (editorPagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List<Fragment> fragments = editorPagerAdapter.getFragments();
            ActivityMainBinding activityMainBinding = activity.binding;
            // A null adapter or binding throws through Intrinsics instead of returning.
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Fragments are indexed by the selected tab position, so the list and the tabs must
            // stay in the same order.
            EditorFragment fragment = (EditorFragment) fragments.get(activityMainBinding.tabLayout.getSelectedTabPosition());
            // Runs before the switch, so every item reads the selection after orderSelection has
            // acted on it. It is skipped when the fragment has no editor.
            if (fragment.editText != null) fragment.editText.orderSelection();
            switch (item.getItemId()) {
                case R.id.h1:
                    // Each heading item checks hasOpenTab again and returns false if it reports no
                    // tab.
                    if (activity.hasOpenTab()) {
                        // h1 to h6 read indices 0 to 5, so HEADING_SCALES needs at least six
                        // entries or get throws. A null entry throws at the next check, and any
                        // Number type is accepted.
                        Object obj = FileHelper.HEADING_SCALES.get(0);
                        Intrinsics.checkNotNullExpressionValue(obj, "Utils.heading[0]");
                        fragment.applyHeading(((Number) obj).floatValue());
                        // break leaves the switch and falls through to the final return false, so
                        // headings are also reported as not consumed.
                        break;
                    } else {
                        return false;
                    }
                case R.id.h2:
                    if (activity.hasOpenTab()) {
                        Object obj2 = FileHelper.HEADING_SCALES.get(1);
                        Intrinsics.checkNotNullExpressionValue(obj2, "Utils.heading[1]");
                        fragment.applyHeading(((Number) obj2).floatValue());
                        break;
                    } else {
                        return false;
                    }
                case R.id.h3:
                    if (activity.hasOpenTab()) {
                        Object obj3 = FileHelper.HEADING_SCALES.get(2);
                        Intrinsics.checkNotNullExpressionValue(obj3, "Utils.heading[2]");
                        fragment.applyHeading(((Number) obj3).floatValue());
                        break;
                    } else {
                        return false;
                    }
                case R.id.h4:
                    if (activity.hasOpenTab()) {
                        Object obj4 = FileHelper.HEADING_SCALES.get(3);
                        Intrinsics.checkNotNullExpressionValue(obj4, "Utils.heading[3]");
                        fragment.applyHeading(((Number) obj4).floatValue());
                        break;
                    } else {
                        return false;
                    }
                case R.id.h5:
                    if (activity.hasOpenTab()) {
                        Object obj5 = FileHelper.HEADING_SCALES.get(4);
                        Intrinsics.checkNotNullExpressionValue(obj5, "Utils.heading[4]");
                        fragment.applyHeading(((Number) obj5).floatValue());
                        break;
                    } else {
                        return false;
                    }
                case R.id.h6:
                    if (activity.hasOpenTab()) {
                        Object obj6 = FileHelper.HEADING_SCALES.get(5);
                        Intrinsics.checkNotNullExpressionValue(obj6, "Utils.heading[5]");
                        fragment.applyHeading(((Number) obj6).floatValue());
                        break;
                    } else {
                        return false;
                    }
                case R.id.normal: {
                    if (activity.hasOpenTab()) {
                        // textChanged is set and saveState runs before any span is removed, so
                        // whatever saveState records is the text before clearing.
                        fragment.textChanged.setValue(Boolean.TRUE);
                        fragment.saveState();
                        CustomEditText customEditText = fragment.editText;
                        if (customEditText != null) {
                            Editable editableText = customEditText.getText();
                            Intrinsics.checkNotNull(editableText);
                            // getSpans returns spans overlapping the selection, and removeSpan
                            // drops each whole span. For example, a size span over characters 0 to
                            // 19 with 5 to 7 selected is removed, so all of 0 to 19 lose it.
                            Object[] spans = editableText.getSpans(customEditText.getSelectionStart(), customEditText.getSelectionEnd(), RelativeSizeSpan.class);
                            Intrinsics.checkNotNullExpressionValue(spans, "spans");
                            for (Object obj : spans) {
                                RelativeSizeSpan span = (RelativeSizeSpan) obj;
                                if (span != null) {
                                    Editable text = customEditText.getText();
                                    Intrinsics.checkNotNull(text);
                                    text.removeSpan(span);
                                }
                            }
                            Editable editableText2 = customEditText.getText();
                            Intrinsics.checkNotNull(editableText2);
                            // Only StyleSpans whose style is exactly BOLD are removed; italic and
                            // BOLD_ITALIC spans overlapping the selection stay.
                            Object[] spans2 = editableText2.getSpans(customEditText.getSelectionStart(), customEditText.getSelectionEnd(), CharacterStyle.class);
                            Intrinsics.checkNotNullExpressionValue(spans2, "spans2");
                            for (Object obj2 : spans2) {
                                CharacterStyle span2 = (CharacterStyle) obj2;
                                if ((span2 instanceof StyleSpan) && ((StyleSpan) span2).getStyle() == Typeface.BOLD) {
                                    Editable text2 = customEditText.getText();
                                    Intrinsics.checkNotNull(text2);
                                    text2.removeSpan(span2);
                                }
                            }
                            // Called once, after both removal passes.
                            fragment.onFormatChanged();
                            return false;
                        }
                    }
                    // Reached when there is no editor, leaving the text unchanged; textChanged and
                    // saveState have already run by then.
                    return false;
                }
                default:
                    return false;
            }
        }
        return false;
    }
}
