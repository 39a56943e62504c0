package app.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * SAX handler that reads the HTML written by FileHelper.spannableToHtml back into spans. Each
 * tag gives back the span it was written from, and the newline that a heading, an aligned div or
 * a bullet line gives up on writing is put back at its end.
 */
public final class HtmlToSpannedHandler extends DefaultHandler {

    public final XMLReader xmlReader;

    public final SpannableStringBuilder text = new SpannableStringBuilder();

    private final Context context;

    private final Html.ImageGetter imageGetter;

    private final Html.TagHandler tagHandler;

    /** Where each open element starts, and the spans it puts over its text when it ends. */
    private final ArrayDeque<Integer> starts = new ArrayDeque<>();

    private final LinkedList<List<Object>> spans = new LinkedList<>();

    /** The end of the last newline put back by a block, so nested blocks put it back once. */
    private int lineEnd = -1;

    /** The end of the last space that stands for a run of HTML white space. */
    private int spaceEnd = -1;

    /**
     * The source is parsed by the caller through xmlReader. The flags are Html.FROM_HTML_*
     * options; the saved format needs none of them, so none is read.
     */
    public HtmlToSpannedHandler(Context context, String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, XMLReader xmlReader, int flags) {
        this.context = context;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.xmlReader = xmlReader;
    }

    @Override // org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName.toLowerCase(Locale.ROOT);
        int level = headingLevel(tag);
        int len = text.length();
        // A block starts on a line of its own, so its paragraph span starts at a line start.
        if (len > 0 && text.charAt(len - 1) != '\n' && (level >= 0 || isBlock(tag))) {
            text.append('\n');
        }
        starts.push(text.length());
        List<Object> list = new ArrayList<>();
        if (level >= 0) {
            // The writer leaves out the bold of a heading line, since the heading brings it.
            list.add(new RelativeSizeSpan(FileHelper.HEADING_SCALES.get(level)));
            list.add(new StyleSpan(Typeface.BOLD));
        } else switch (tag) {
            case "br":
                text.append('\n');
                break;
            case "b":
            case "strong":
                list.add(new StyleSpan(Typeface.BOLD));
                break;
            case "i":
            case "em":
                list.add(new StyleSpan(Typeface.ITALIC));
                break;
            case "u":
                list.add(new UnderlineSpanStyle());
                break;
            case "sup":
                list.add(new SuperscriptSpan());
                break;
            case "sub":
                list.add(new SubscriptSpan());
                break;
            case "tt":
                list.add(new TypefaceSpan("monospace"));
                break;
            case "small":
                list.add(new RelativeSizeSpan(0.8f));
                break;
            case "big":
                list.add(new RelativeSizeSpan(1.25f));
                break;
            case "blockquote":
                list.add(new QuoteSpan());
                break;
            case "li":
                list.add(new BulletSpan());
                break;
            case "a":
                String href = attributes.getValue("href");
                if (href != null) {
                    list.add(new URLSpan(href));
                }
                break;
            case "img":
                String src = attributes.getValue("src");
                Drawable drawable = imageGetter == null ? null : imageGetter.getDrawable(src);
                if (drawable == null) {
                    drawable = context.getDrawable(android.R.drawable.ic_menu_report_image);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                list.add(new ImageSpan(drawable, src));
                text.append('\uFFFC');
                break;
            case "span":
            case "div":
            case "p":
            case "ul":
                break;
            default:
                // An unknown tag goes to the tag handler, marked by a null in place of its spans.
                list = null;
                if (tagHandler != null) {
                    tagHandler.handleTag(true, tag, text, xmlReader);
                }
        }
        String style = attributes.getValue("style");
        if (list != null && style != null) {
            addStyleSpans(style, list, tag.equals("div") || tag.equals("p"));
        }
        spans.push(list);
    }

    @Override // org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) {
        String tag = localName.toLowerCase(Locale.ROOT);
        int start = starts.pop();
        List<Object> list = spans.pop();
        int len = text.length();
        if (list == null) {
            if (tagHandler != null) {
                tagHandler.handleTag(false, tag, text, xmlReader);
            }
            return;
        }
        if (headingLevel(tag) >= 0) {
            // The heading's spans stop before the newline it gave up.
            setSpans(list, start);
            endLine(start);
            return;
        }
        if (tag.equals("blockquote")) {
            // The writer keeps a quote's newlines, but its span must end a line: a last line that
            // gave up its newline (in an aligned div, or at the very end) gets one.
            if (len > start && text.charAt(len - 1) != '\n') {
                endLine(start);
            }
        } else if (isBlock(tag)) {
            endLine(start);
        }
        setSpans(list, start);
    }

    @Override // org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            int len = text.length();
            if (c == ' ' || c == '\n' || c == '\r') {
                // A run of HTML white space is one space, and none at a line start. The writer
                // puts &nbsp; for the other spaces of a run, so it comes back as a space.
                if (len > 0 && text.charAt(len - 1) != '\n' && len != spaceEnd) {
                    text.append(' ');
                    spaceEnd = len + 1;
                }
            } else {
                text.append(c == '\u00A0' ? ' ' : c);
            }
        }
    }

    /**
     * Puts back the newline that the line ending here gave up: once, even when several blocks
     * end on it (a heading in a bullet, a bullet in an aligned div), but again for a block that
     * started after it.
     */
    private void endLine(int start) {
        if (lineEnd <= start || lineEnd != text.length()) {
            text.append('\n');
            lineEnd = text.length();
        }
    }

    /**
     * The writer cuts every inline span at the edges of the others, so a piece that goes on from
     * an equal piece is joined to it again.
     */
    private void setSpans(List<Object> list, int start) {
        int end = text.length();
        if (end == start) {
            return;
        }
        for (Object span : list) {
            int from = start;
            Object key = joinKey(span);
            if (key != null) {
                for (Object piece : text.getSpans(start, start, span.getClass())) {
                    if (text.getSpanEnd(piece) == start && piece.getClass() == span.getClass() && key.equals(joinKey(piece))) {
                        from = text.getSpanStart(piece);
                        text.removeSpan(piece);
                    }
                }
            }
            text.setSpan(span, from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** What two pieces of an inline span share; null for paragraphs and images, kept apart. */
    private static Object joinKey(Object span) {
        if (span instanceof ParagraphStyle || span instanceof ImageSpan) {
            return null;
        } else if (span instanceof StyleSpan) {
            return ((StyleSpan) span).getStyle();
        } else if (span instanceof RelativeSizeSpan) {
            return ((RelativeSizeSpan) span).getSizeChange();
        } else if (span instanceof AbsoluteSizeSpan) {
            return ((AbsoluteSizeSpan) span).getSize();
        } else if (span instanceof ForegroundColorSpan) {
            return ((ForegroundColorSpan) span).getForegroundColor();
        } else if (span instanceof BackgroundColorSpan) {
            return ((BackgroundColorSpan) span).getBackgroundColor();
        } else if (span instanceof URLSpan) {
            return ((URLSpan) span).getURL();
        } else if (span instanceof CustomTypefaceSpan) {
            return ((CustomTypefaceSpan) span).family;
        }
        return "";
    }

    /** Reads the CSS declarations that the writer puts in its style attributes. */
    private void addStyleSpans(String style, List<Object> list, boolean block) {
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = declaration.substring(colon + 1).trim();
            try {
                if (name.equals("font-family")) {
                    list.add(new CustomTypefaceSpan(FileHelper.Helper.createTypeface(context, value), value));
                } else if (name.equals("text-decoration") && value.contains("line-through")) {
                    list.add(new StrikethroughSpan());
                } else if (name.equals("color")) {
                    list.add(new ForegroundColorSpan(Color.parseColor(value)));
                } else if (name.equals("background-color")) {
                    list.add(new BackgroundColorSpan(Color.parseColor(value)));
                } else if (name.equals("font-size") && value.endsWith("px")) {
                    // The writer turns pixels into dp before it writes "px".
                    list.add(new AbsoluteSizeSpan(Math.round(sizeNumber(value)), true));
                } else if (name.equals("font-size") && value.endsWith("em")) {
                    list.add(new RelativeSizeSpan(sizeNumber(value)));
                } else if (name.equals("text-align") && block) {
                    Layout.Alignment alignment = value.equals("center") ? Layout.Alignment.ALIGN_CENTER
                            : value.equals("end") ? Layout.Alignment.ALIGN_OPPOSITE
                            : value.equals("start") ? Layout.Alignment.ALIGN_NORMAL : null;
                    if (alignment != null) {
                        list.add(new AlignmentSpan.Standard(alignment));
                    }
                }
            } catch (IllegalArgumentException e) {
                // A value this reader does not know, such as a colour name it lacks, is skipped.
            }
        }
    }

    /** The writer formats em sizes in the default locale, which may use a decimal comma. */
    private static float sizeNumber(String value) {
        return Float.parseFloat(value.substring(0, value.length() - 2).trim().replace(',', '.'));
    }

    private static boolean isBlock(String tag) {
        return tag.equals("div") || tag.equals("p") || tag.equals("blockquote") || tag.equals("li");
    }

    /** 0 for h1 up to 5 for h6, the index into FileHelper.HEADING_SCALES; -1 for other tags. */
    private static int headingLevel(String tag) {
        return tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6' ? tag.charAt(1) - '1' : -1;
    }
}
