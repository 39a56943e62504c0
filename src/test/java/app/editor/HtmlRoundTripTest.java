/*
 * Checks that FileHelper.Helper.spannableToHtml followed by htmlToSpannable gives back the same
 * text and spans. One builder collects headings, alignment, quotes, bullets, fonts, styles,
 * scripts, a link, an image, sizes, colours and characters that need escaping. describe reduces
 * each span to its range, class name and one key value. Spans therefore match when these agree,
 * even though they are distinct objects.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HtmlRoundTripTest {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    /** Appends s with the given spans over it. */
    private void add(String s, Object... spans) {
        int start = text.length();
        text.append(s);
        // EXCLUSIVE_EXCLUSIVE stops later appends from widening a span, so each span covers only
        // its own string.
        for (Object span : spans) text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Test
    public void everySpanTheWriterWritesComesBackOverTheSameText() {
        Context context = RuntimeEnvironment.getApplication();
        add("Title", new RelativeSizeSpan(FileHelper.HEADING_SCALES.get(0)), new StyleSpan(Typeface.BOLD));
        add("\n");
        add("centred\n", new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
        add("right\n", new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE));
        add("quoted\n", new QuoteSpan());
        add("item\n", new BulletSpan());
        add("Listed heading", new RelativeSizeSpan(FileHelper.HEADING_SCALES.get(3)), new StyleSpan(Typeface.BOLD));
        add("\n");
        // The last 15 characters are "Listed heading" plus its newline, so this bullet wraps a
        // whole heading line.
        text.setSpan(new BulletSpan(), text.length() - 15, text.length(), 0);
        add("code", new TypefaceSpan("monospace"));
        add(" ");
        add("Georgia", new CustomTypefaceSpan(FileHelper.Helper.createTypeface(context, "Georgia"), "Georgia"));
        add(" bold ");
        add("italic", new StyleSpan(Typeface.ITALIC));
        // The last 11 characters are "bold italic". Ending 3 early covers "bold ita", so this bold
        // span partly overlaps the italic one.
        text.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 11, text.length() - 3, 0);
        add(" x");
        add("2", new SuperscriptSpan());
        add("y", new SubscriptSpan());
        add(" under", new UnderlineSpanStyle());
        add(" struck", new StrikethroughSpan());
        // The & and double quotes must survive escaping inside the link attribute.
        add(" link", new URLSpan("https://example.org/a?b=1&q=\"x\""));
        add("\uFFFC", new ImageSpan(new ColorDrawable(), "content://pics/\"1\".png"));
        add(" 20dp", new AbsoluteSizeSpan(20, true));
        add(" 1.7em", new RelativeSizeSpan(1.7f));
        add(" small", new RelativeSizeSpan(0.8f));
        add(" big", new RelativeSizeSpan(1.25f));
        add(" red", new ForegroundColorSpan(0xFFCC0000));
        add(" on green", new BackgroundColorSpan(0xFF00FF00));
        // Raw <, & and >, a double space, an accented letter and a surrogate pair check text
        // escaping and kept whitespace.
        add("\n\nx < y & z  >  \u00e9 \ud83d\ude00 end");

        // a decimal comma where the default locale has one must not reach the CSS
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        String html;
        try {
            html = FileHelper.Helper.spannableToHtml(text);
        } finally {
            // The finally restores the locale even if the writer throws, so later tests keep the
            // usual default.
            Locale.setDefault(locale);
        }
        Spanned back = FileHelper.Helper.htmlToSpannable(context, html);

        // html is the failure message, so a mismatch prints the markup.
        assertEquals(html, text.toString(), back.toString());
        assertEquals(html, describe(text), describe(back));
    }

    /** Each span as its type, range and key value, in a fixed order. */
    private static List<String> describe(Spanned s) {
        List<String> out = new ArrayList<>();
        for (Object span : s.getSpans(0, s.length(), Object.class)) {
            // Types without a branch, such as BulletSpan, QuoteSpan or SubscriptSpan, get "", so
            // only their class and range are compared.
            Object key = span instanceof StyleSpan ? ((StyleSpan) span).getStyle()
                    : span instanceof RelativeSizeSpan ? ((RelativeSizeSpan) span).getSizeChange()
                    : span instanceof AbsoluteSizeSpan ? ((AbsoluteSizeSpan) span).getSize()
                    : span instanceof ForegroundColorSpan ? ((ForegroundColorSpan) span).getForegroundColor()
                    : span instanceof BackgroundColorSpan ? ((BackgroundColorSpan) span).getBackgroundColor()
                    : span instanceof URLSpan ? ((URLSpan) span).getURL()
                    : span instanceof ImageSpan ? ((ImageSpan) span).getSource()
                    : span instanceof TypefaceSpan ? ((TypefaceSpan) span).getFamily()
                    : span instanceof CustomTypefaceSpan ? ((CustomTypefaceSpan) span).family
                    : span instanceof AlignmentSpan ? ((AlignmentSpan) span).getAlignment() : "";
            out.add(s.getSpanStart(span) + "-" + s.getSpanEnd(span) + " " + span.getClass().getSimpleName() + " " + key);
        }
        // Sorting makes the comparison independent of the order getSpans returns. Both lists sort
        // the same way, so lexical order such as "10-" before "2-" does no harm.
        Collections.sort(out);
        return out;
    }
}
