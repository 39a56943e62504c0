/*
 * Changes relative size, superscript and subscript on the selected text of one editor fragment
 * from a popup menu. The fragment is fixed at construction and every edit goes to its editor,
 * though each click still needs an open tab and a set adapter and binding on the activity. The
 * bigger, smaller, superscript and subscript items first remove overlapping spans of the kinds
 * they set, then set new spans over the selection with the fragment's spanFlags. Bigger scales by
 * 1.25 and smaller by 0.8, while superscript and subscript add a 0.8 size span as well. Normal
 * only removes size, subscript and superscript spans, and every path returns false.
 */
package app.editor;

import android.text.Editable;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.welterex.texteditor.CustomEditText;
import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.util.List;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class TextStyleMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    /**
     * The fragment whose editor every item edits, chosen when the listener is built rather than at
     * click time.
     */
    public final EditorFragment fragment;

    public TextStyleMenuListener(MainActivity activity, EditorFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final MainActivity activity = this.activity;
        final EditorFragment cf = this.fragment;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Both throw at once if the activity or the fragment is null.
        Intrinsics.checkNotNullParameter(cf, "$cf");

        // With no open tab, nothing changes and false is returned; a null adapter or binding
        // throws.
        if (activity.hasOpenTab()) {
            EditorPagerAdapter editorPagerAdapter = activity.adapter;
            if (editorPagerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List<Fragment> fragments = editorPagerAdapter.getFragments();
            ActivityMainBinding activityMainBinding = activity.binding;
            if (activityMainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            EditorFragment fragment = (EditorFragment) fragments.get(activityMainBinding.tabLayout.getSelectedTabPosition());
            // Runs before any selection bounds are read, so every item works on the selection as
            // orderSelection leaves it.
            if (cf.editText != null) cf.editText.orderSelection();
            switch (item.getItemId()) {
                case R.id.bigger: {
                    CustomEditText customEditText = cf.editText;
                    if (customEditText != null) {
                        Editable editableText = customEditText.getText();
                        Intrinsics.checkNotNull(editableText);
                        // Existing size spans are removed first so sizes do not stack: a 0.8 span
                        // left under the new 1.25 one would give 1.0 overall.
                        Object[] spans = editableText.getSpans(customEditText.getSelectionStart(), customEditText.getSelectionEnd(), RelativeSizeSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spans, "spans");
                        for (Object obj : spans) {
                            RelativeSizeSpan span = (RelativeSizeSpan) obj;
                            if (span != null) {
                                Editable text = customEditText.getText();
                                Intrinsics.checkNotNull(text);
                                // removeSpan drops the whole span. So with a size span over
                                // characters 0 to 19 and only 5 to 9 selected, the unselected
                                // characters lose their size too.
                                text.removeSpan(span);
                            }
                        }
                        Editable editableText2 = customEditText.getText();
                        Intrinsics.checkNotNull(editableText2);
                        // At 1.25, 16sp text becomes 20sp.
                        editableText2.setSpan(new RelativeSizeSpan((float) 1.25d), customEditText.getSelectionStart(), customEditText.getSelectionEnd(), cf.spanFlags);
                        return false;
                    }
                    // Skipped when the fragment has no editor.
                    return false;
                }
                case R.id.normal: {
                    CustomEditText customEditText2 = cf.editText;
                    if (customEditText2 != null) {
                        Editable editableText3 = customEditText2.getText();
                        Intrinsics.checkNotNull(editableText3);
                        // Size spans go first, through Editable.removeSpan, so the
                        // MetricAffectingSpan query that follows finds none of them. Of the spans
                        // it does find, only subscript and superscript spans are removed, through
                        // SpanUtils.removeSpan.
                        Object[] spans2 = editableText3.getSpans(customEditText2.getSelectionStart(), customEditText2.getSelectionEnd(), RelativeSizeSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spans2, "spans");
                        for (Object obj2 : spans2) {
                            RelativeSizeSpan span2 = (RelativeSizeSpan) obj2;
                            if (span2 != null) {
                                Editable text2 = customEditText2.getText();
                                Intrinsics.checkNotNull(text2);
                                text2.removeSpan(span2);
                            }
                        }
                        Editable editableText4 = customEditText2.getText();
                        Intrinsics.checkNotNull(editableText4);
                        Object[] spans3 = editableText4.getSpans(customEditText2.getSelectionStart(), customEditText2.getSelectionEnd(), MetricAffectingSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spans3, "spans2");
                        for (Object obj3 : spans3) {
                            MetricAffectingSpan span3 = (MetricAffectingSpan) obj3;
                            if (span3 instanceof SubscriptSpan) {
                                SpanUtils.removeSpan(customEditText2, span3);
                            }
                        }
                        // A second pass over the same array, which is fetched once, so removals in
                        // the first pass do not change it.
                        for (Object obj4 : spans3) {
                            MetricAffectingSpan span4 = (MetricAffectingSpan) obj4;
                            if (span4 instanceof SuperscriptSpan) {
                                SpanUtils.removeSpan(customEditText2, span4);
                            }
                        }
                        return false;
                    }
                    return false;
                }
                case R.id.smaller: {
                    CustomEditText customEditText3 = cf.editText;
                    if (customEditText3 != null) {
                        Editable editableText5 = customEditText3.getText();
                        Intrinsics.checkNotNull(editableText5);
                        Object[] spans4 = editableText5.getSpans(customEditText3.getSelectionStart(), customEditText3.getSelectionEnd(), RelativeSizeSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spans4, "spans");
                        for (Object obj5 : spans4) {
                            RelativeSizeSpan span5 = (RelativeSizeSpan) obj5;
                            if (span5 != null) {
                                Editable text3 = customEditText3.getText();
                                Intrinsics.checkNotNull(text3);
                                text3.removeSpan(span5);
                            }
                        }
                        Editable editableText6 = customEditText3.getText();
                        Intrinsics.checkNotNull(editableText6);
                        // At 0.8, 20sp text becomes 16sp. Repeated smaller clicks do not compound,
                        // because the old span is removed first and the result stays 0.8.
                        editableText6.setSpan(new RelativeSizeSpan((float) 0.8d), customEditText3.getSelectionStart(), customEditText3.getSelectionEnd(), cf.spanFlags);
                        return false;
                    }
                    return false;
                }
                // Superscript clears existing superscript and size spans on the selection but
                // leaves subscript spans in place.
                case R.id.super_script: {
                    CustomEditText customEditText4 = cf.editText;
                    if (customEditText4 != null) {
                        Editable editableText7 = customEditText4.getText();
                        Intrinsics.checkNotNull(editableText7);
                        // RelativeSizeSpan is a MetricAffectingSpan, so this one array serves both
                        // removal passes.
                        Object[] spans5 = editableText7.getSpans(customEditText4.getSelectionStart(), customEditText4.getSelectionEnd(), MetricAffectingSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spans5, "spans");
                        for (Object obj6 : spans5) {
                            MetricAffectingSpan span6 = (MetricAffectingSpan) obj6;
                            if (span6 instanceof SuperscriptSpan) {
                                SpanUtils.removeSpan(customEditText4, span6);
                            }
                        }
                        for (Object obj7 : spans5) {
                            MetricAffectingSpan span7 = (MetricAffectingSpan) obj7;
                            if (span7 instanceof RelativeSizeSpan) {
                                SpanUtils.removeSpan(customEditText4, span7);
                            }
                        }
                        Editable editableText8 = customEditText4.getText();
                        Intrinsics.checkNotNull(editableText8);
                        // Both new spans cover the same selection range with the same flags, so
                        // the raised text is also drawn at 0.8 size.
                        editableText8.setSpan(new SuperscriptSpan(), customEditText4.getSelectionStart(), customEditText4.getSelectionEnd(), cf.spanFlags);
                        Editable editableText9 = customEditText4.getText();
                        Intrinsics.checkNotNull(editableText9);
                        editableText9.setSpan(new RelativeSizeSpan((float) 0.8d), customEditText4.getSelectionStart(), customEditText4.getSelectionEnd(), cf.spanFlags);
                        return false;
                    }
                    return false;
                }
                // Subscript mirrors superscript: subscript and size spans are cleared and
                // superscript spans stay. Then a SubscriptSpan and a 0.8 size span are set.
                case R.id.sub_script: {
                    CustomEditText customEditText5 = cf.editText;
                    if (customEditText5 != null) {
                        Editable editableText10 = customEditText5.getText();
                        Intrinsics.checkNotNull(editableText10);
                        Object[] spans6 = editableText10.getSpans(customEditText5.getSelectionStart(), customEditText5.getSelectionEnd(), MetricAffectingSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spans6, "spans");
                        for (Object obj8 : spans6) {
                            MetricAffectingSpan span8 = (MetricAffectingSpan) obj8;
                            if (span8 instanceof SubscriptSpan) {
                                SpanUtils.removeSpan(customEditText5, span8);
                            }
                        }
                        for (Object obj9 : spans6) {
                            MetricAffectingSpan span9 = (MetricAffectingSpan) obj9;
                            if (span9 instanceof RelativeSizeSpan) {
                                SpanUtils.removeSpan(customEditText5, span9);
                            }
                        }
                        Editable editableText11 = customEditText5.getText();
                        Intrinsics.checkNotNull(editableText11);
                        editableText11.setSpan(new SubscriptSpan(), customEditText5.getSelectionStart(), customEditText5.getSelectionEnd(), cf.spanFlags);
                        Editable editableText12 = customEditText5.getText();
                        Intrinsics.checkNotNull(editableText12);
                        editableText12.setSpan(new RelativeSizeSpan((float) 0.8d), customEditText5.getSelectionStart(), customEditText5.getSelectionEnd(), cf.spanFlags);
                        return false;
                    }
                    return false;
                }
                // Items with no case here change nothing.
                default:
                    return false;
            }
        }
        // Reached only when no tab is open.
        return false;
    }
}
