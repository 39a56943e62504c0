/*
 * Gathers editor helpers around one activity: finding a display name for a Uri, checking and
 * requesting the external storage read and write permissions, loading bundled fonts by display
 * name, and converting rich text between HTML and Android Spanned form. htmlToSpannable runs the
 * TagSoup parser with its HTML schema, sends the parse events to HtmlToSpannedHandler, and then
 * trims the paragraph spans in the result. spannableToHtml walks the text in nested ranges:
 * paragraph-style runs, then quote runs, then lines, then character-style runs. It opens tags on
 * the way in and closes them in reverse on the way out. Heading levels are written as <hN> tags,
 * chosen by matching a RelativeSizeSpan factor exactly against HEADING_SCALES.
 */
package app.editor

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.text.Layout
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.ParagraphStyle
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import org.ccil.cowan.tagsoup.HTMLSchema
import org.ccil.cowan.tagsoup.Parser
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.SAXNotRecognizedException
import org.xml.sax.SAXNotSupportedException

/**
 * Holds the activity used for content queries, permission checks and permission requests. The
 * companion's members need no instance.
 */
class FileHelper(var activity: AppCompatActivity) {

    /**
     * Passed to ActivityCompat.requestPermissions so that the result delivered to the activity can
     * be matched to this request.
     */
    val PERMISSION_REQUEST_CODE = 1182
    val LOG_TAG = "Utils"

    init {
        // Runs at construction, so a FileHelper must be created before the activity reaches
        // STARTED, because AndroidX registerForActivityResult throws if it is called later in the
        // lifecycle.
        activity.registerForActivityResult(RequestPermission(), PermissionCallback(this@FileHelper, 1))
    }

    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = activity.contentResolver.query(uri, null, null, null, null)
            cursor?.let {
                // use closes the cursor even if reading the column throws. A null cursor skips
                // straight to the path fallback.
                it.use {
                    if (it.moveToFirst()) result =
                        it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }
        // Reached with null for a non-content scheme, a query with no rows, or a null DISPLAY_NAME
        // value.
        if (result == null) {
            val indexOf = uri.path!!.lastIndexOf('/')
            result = uri.path!!
            if (indexOf != -1) {
                // A path ending in '/' yields an empty name here, not null.
                result = result!!.substring(indexOf + 1)
            }
        }
        return result
    }

    /**
     * True only when both READ and WRITE external storage are granted on API 23 and above. Below
     * API 23, permissions are granted at install time, so it returns true without checking
     * anything.
     */
    fun hasStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val result = activity.checkSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            val readResult = activity.checkSelfPermission(
                "android.permission.READ_EXTERNAL_STORAGE"
            )

            return if (result == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED) {
                Log.e(LOG_TAG, "Read write permission granted")
                true
            } else {
                false
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val result = activity.checkSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            val readResult = activity.checkSelfPermission(
                "android.permission.READ_EXTERNAL_STORAGE"
            )

            return if (result == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED) {
                Log.e(LOG_TAG, "Read write permission granted")
                true
            } else {
                false
            }
        } else {
            // Pre-Marshmallow devices have no runtime permission model, so declared permissions
            // count as held.
            return true
        }
    }

    /**
     * Asks for both storage permissions in one system request. The outcome arrives asynchronously
     * through the activity's onRequestPermissionsResult with PERMISSION_REQUEST_CODE, not as a
     * return value, so call hasStoragePermission again after that callback to read the new state.
     */
    fun requestStoragePermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ),
                PERMISSION_REQUEST_CODE
            )
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    companion object Helper {
        /**
         * Maps a display name such as FONT_ARIAL to its asset file and loads it from the assets
         * root. An unknown name, including the same name in a different letter case, gives
         * Typeface.DEFAULT. Each call reads the asset again, and createFromAsset throws if the
         * mapped file is missing.
         */
        fun createTypeface(assetContext: Context, s: String): Typeface {
            return if (FONT_FILES.containsKey(s)) Typeface.createFromAsset(
                assetContext.assets, FONT_FILES.getValue(s)
            ) else Typeface.DEFAULT

        }

        /**
         * ** HTML-Format
         *
         * @param context android context
         * @param source html string
         * @return spanned data
         */
        fun htmlToSpannable(context: Context, source: String): Spanned {
            // TagSoup's Parser accepts malformed HTML, so unclosed or stray tags in the source
            // still produce balanced SAX events for the handler.
            val reader = Parser()
            try {
                // The schema property must be set before parse. A reader that rejects it is
                // rethrown as an unchecked exception, so callers see no checked SAX types.
                reader.setProperty(
                    "http://www.ccil.org/~cowan/tagsoup/properties/schema",
                    HTMLSchema()
                )
            } catch (e: SAXNotRecognizedException) {
                throw RuntimeException(e)
            } catch (e: SAXNotSupportedException) {
                throw RuntimeException(e)
            }
            // The handler is given the same parser and is installed as that parser's content
            // handler on the next line, so the callbacks from parse build the handler's text.
            val handler = HtmlToSpannedHandler(context, source, null, null, reader, 0)
            handler.xmlReader.contentHandler = handler
            try {
                // Parsing runs synchronously on the calling thread. IO and SAX failures surface as
                // RuntimeException instead of returning partial text.
                handler.xmlReader.parse(InputSource(StringReader(source)))
            } catch (e: IOException) {
                throw RuntimeException(e)
            } catch (e: SAXException) {
                throw RuntimeException(e)
            }
            // The handler's text is mutable, which the span edits below rely on.
            val text = handler.text

            // Get rid of the superfluous new lines.
            for (p in text.getSpans(0, text.length, ParagraphStyle::class.java)) {
                // Each paragraph span is re-examined on its own, and its range is changed in
                // place.
                val start = text.getSpanStart(p)
                var end = text.getSpanEnd(p)

                // A paragraph ending in two newlines keeps only the first one.
                if (end - 2 >= 0) {
                    if (text[end - 1] == '\n' &&
                        text[end - 2] == '\n'
                    ) {
                        end--
                    }
                }
                // A span that is empty, or becomes empty, is dropped. setSpan would otherwise keep
                // a zero-length paragraph span.
                if (end == start) {
                    text.removeSpan(p)
                } else {
                    // Setting an existing span again moves it to the new range rather than adding
                    // a second copy.
                    text.setSpan(p, start, end, Spanned.SPAN_PARAGRAPH)
                }
            }
            Log.e("Utils", "htmlToSpannable: data : $text")
            return text
        }

        /**
         * SpannedToHtml
         *
         * @param text Spanned instance
         * @return html data
         */
        fun spannableToHtml(text: Spanned): String {
            // All markup goes into this single builder. Each nested loop below appends its opening
            // tags, its content, then its closing tags.
            val out = StringBuilder()
            var next: Int
            var quoteEnd: Int
            run {
                var i = 0
                // The outer loop covers ranges with a constant set of paragraph styles. For
                // example, 20 chars with an AlignmentSpan over 5..12 give the ranges 0..5, 5..12
                // and 12..20.
                while (i < text.length) {
                    next = text.nextSpanTransition(i, text.length, ParagraphStyle::class.java)
                    val style = text.getSpans(i, next, ParagraphStyle::class.java)

                    // Starts as a single space. Each AlignmentSpan in the range puts its style
                    // attribute in front, so several spans stack their attributes, the last one
                    // first.
                    var margin = " "
                    var isDiv = 0
                    for (s in style) {
                        if (s is AlignmentSpan) {
                            val align = s.alignment
                            margin =
                                if (align == Layout.Alignment.ALIGN_CENTER) "style=\"text-align:center\" " + margin else if (align == Layout.Alignment.ALIGN_OPPOSITE) "style=\"text-align:end\" " + margin else "style=\"text-align:start\" " + margin
                            // Besides wrapping the range in a div, this flag later takes one <br>
                            // off each line's trailing break count.
                            isDiv = 1
                        }
                    }
                    if (isDiv != 0) {
                        // Center alignment writes <div style="text-align:center"  >; ALIGN_NORMAL
                        // is written as start and ALIGN_OPPOSITE as end.
                        out.append("<div ").append(margin).append(">")
                    }
                    Log.e("customHtmlCompact", "withinDiv: $i $next")
                    var j = i
                    // Splits the paragraph range further wherever a QuoteSpan starts or ends,
                    // bounded by next so that quote runs never cross a paragraph-style boundary.
                    while (j < next) {
                        quoteEnd = text.nextSpanTransition(j, next, QuoteSpan::class.java)
                        val quotes = text.getSpans(j, quoteEnd, QuoteSpan::class.java)
                        // One <blockquote> per overlapping QuoteSpan, so nested quotes nest tags.
                        // The loop after the lines closes the same count.
                        for (quote in quotes) {
                            out.append("<blockquote>")
                        }
                        Log.e("", "withinBlockquoteConsecutive: $j $quoteEnd ")
                        var k = j
                        while (k < quoteEnd) {
                            // lineEnd is the next newline within this quote range, or the range end
                            // when there is none. The newline run that follows is counted so that
                            // k can jump past all of it to m.
                            val nl = TextUtils.indexOf(text, '\n', k, quoteEnd)
                            val lineEnd = if (nl < 0) quoteEnd else nl
                            var newlineCount = 0
                            var m = lineEnd
                            // Counts consecutive newlines only inside the quote run, so a newline
                            // run split by a quote boundary is counted in two parts.
                            while (m < quoteEnd && text[m] == '\n') {
                                newlineCount++
                                m++
                            }
                            Log.e("customHtmlCompact", "withinBlockquoteConsecutive: new lines : $newlineCount")
                            // <ul><li> opens before a heading's <hN>, as the closes below
                            // expect; the other way round the parser shuts the heading empty.
                            var isBullet = false
                            val bulletSpans = text.getSpans(k, lineEnd, BulletSpan::class.java)
                            for (bullets in bulletSpans) {
                                if (bullets != null) {
                                    // The list tags open only for a non-empty line. The close at
                                    // the line's end repeats the k != lineEnd test so that an empty
                                    // bullet line writes neither tag.
                                    if (k != lineEnd) out.append("<ul><li>")
                                    // Set even for an empty bullet line, so the line still loses
                                    // one trailing <br> below.
                                    isBullet = true
                                    break
                                }
                            }
                            // Becomes 1 when any RelativeSizeSpan on the line matches a heading
                            // factor. It suppresses <b> inside the heading and takes one <br> off
                            // the line's breaks.
                            var isHeading = 0
                            // The same array is walked again after the line's content to write the
                            // matching closing tags.
                            val sizeSpans = text.getSpans(k, lineEnd, RelativeSizeSpan::class.java)
                            for (sizeSpan in sizeSpans) {
                                if (sizeSpan != null) {
                                    // Exact float equality: only the literal factors in
                                    // HEADING_SCALES match. A span of 1.0f counts as h6, so any
                                    // line scaled by 1.0f is written as a heading.
                                    if (sizeSpan.sizeChange == HEADING_SCALES[0]) {
                                        out.append("<h1>")
                                    } else if (sizeSpan.sizeChange == HEADING_SCALES[1]) {
                                        out.append("<h2>")
                                    } else if (sizeSpan.sizeChange == HEADING_SCALES[2]) {
                                        out.append("<h3>")
                                    } else if (sizeSpan.sizeChange == HEADING_SCALES[3]) {
                                        out.append("<h4>")
                                    } else if (sizeSpan.sizeChange == HEADING_SCALES[4]) {
                                        out.append("<h5>")
                                    } else if (sizeSpan.sizeChange == HEADING_SCALES[5]) {
                                        out.append("<h6>")
                                    } else {
                                        // A non-heading factor opens nothing here. It is written
                                        // inline as <small>, <big> or an em span in the run loop
                                        // below.
                                        continue
                                    }
                                    isHeading = 1
                                }
                            }
                            // Inside this block, i and j shadow the outer range variables and
                            // cover only the current line, from k up to lineEnd.
                            run {
                                var i = k
                                val j = lineEnd
                                Log.e("customHtmlCompact", "withinParagraph: $i $j")
                                // Set to 0 when a custom em-size <span> is opened, so that the
                                // closing pass writes a matching </span> and then clears it.
                                var overrideSize = -1
                                while (i < j) {
                                    // Character-style runs cut the line wherever any
                                    // CharacterStyle starts or ends.
                                    val styleEnd = text.nextSpanTransition(i, j, CharacterStyle::class.java)
                                    // Tags open in array order here and close in reverse after the
                                    // run's characters, so every run is well nested. A span
                                    // crossing runs closes and reopens at each boundary: bold
                                    // 0..10 with italic 5..10 gives
                                    // <b>abcde</b><b><i>fghij</i></b>.
                                    val spans = text.getSpans(i, styleEnd, CharacterStyle::class.java)
                                    for (span in spans) {
                                        if (span is TypefaceSpan) {
                                            // Only the monospace family maps to <tt>. Other
                                            // TypefaceSpan families write no tag.
                                            if ("monospace" == span.family) {
                                                out.append("<tt>")
                                            }
                                        }
                                        // Writes the span's family name as given into a
                                        // font-family style.
                                        if (span is CustomTypefaceSpan) {
                                            out.append("<span style=\"font-family:" + span.family + "\">")
                                        }
                                        if (span is StyleSpan) {
                                            val spanStyle = span.style
                                            // Infix and binds tighter than !=, so this tests
                                            // (style and BOLD) != 0. Bold is left out inside
                                            // headings; the closing test below uses the same
                                            // condition, so the tags stay paired.
                                            if (spanStyle and Typeface.BOLD != 0 && isHeading == 0) {
                                                out.append("<b>")
                                            }
                                            if (spanStyle and Typeface.ITALIC != 0) {
                                                out.append("<i>")
                                            }
                                        }
                                        if (span is SuperscriptSpan) {
                                            out.append("<sup>")
                                        }
                                        if (span is SubscriptSpan) {
                                            out.append("<sub>")
                                        }
                                        if (span is UnderlineSpanStyle) {
                                            out.append("<u>")
                                        }
                                        if (span is StrikethroughSpan) {
                                            out.append("<span style=\"text-decoration:line-through;\">")
                                        }
                                        if (span is URLSpan) {
                                            // The URL is HTML-encoded, so a quote or ampersand in
                                            // it cannot end the attribute early.
                                            out.append("<a href=\"").append(span.url?.let(TextUtils::htmlEncode)).append("\">")
                                        }
                                        if (span is ImageSpan) {
                                            out.append("<img src=\"").append(span.source?.let(TextUtils::htmlEncode)).append("\">")
                                            // Don't output the dummy character underlying the image.
                                            i = styleEnd
                                        }
                                        if (span is AbsoluteSizeSpan) {
                                            // A size in pixels is divided by the system display
                                            // density to get CSS pixels. For example, 48 px at
                                            // density 3.0 becomes font-size:16px. A dip size is
                                            // written as it is.
                                            var sizePx = span.size.toFloat()
                                            if (!span.dip) {
                                                sizePx = sizePx / Resources.getSystem().displayMetrics.density
                                            }
                                            out.append(
                                                String.format(
                                                    Locale.US,
                                                    "<span style=\"font-size:%.0fpx\";>",
                                                    sizePx
                                                )
                                            )
                                        }
                                        if (span is RelativeSizeSpan) {
                                            // Exactly 0.8f becomes <small> and exactly 1.25f
                                            // becomes <big>. Heading factors write nothing here.
                                            // Any other factor becomes an em span with two
                                            // decimals, so 1.75f gives font-size:1.75em.
                                            if (span.sizeChange == 0.8f) {
                                                out.append("<small>")
                                            } else if (span.sizeChange == 1.25f) {
                                                out.append("<big>")
                                            } else if (span.sizeChange == HEADING_SCALES[0] ||
                                                span.sizeChange == HEADING_SCALES[1] ||
                                                span.sizeChange == HEADING_SCALES[2] ||
                                                span.sizeChange == HEADING_SCALES[3] ||
                                                span.sizeChange == HEADING_SCALES[4] ||
                                                span.sizeChange == HEADING_SCALES[5]
                                            ) {
                                                // heading sizes are written as <hN> tags around the paragraph
                                            } else {
                                                out.append(String.format(Locale.US, "<span style=\"font-size:%.2fem;\">", span.sizeChange))
                                                overrideSize = 0
                                            }
                                        }
                                        if (span is ForegroundColorSpan) {
                                            // The mask drops the alpha byte, so 0xFF336699 is
                                            // written as #336699. Background colors are handled
                                            // the same way below.
                                            out.append(
                                                String.format(
                                                    "<span style=\"color:#%06X;\">", 0xFFFFFF and span.foregroundColor
                                                )
                                            )
                                        }
                                        if (span is BackgroundColorSpan) {
                                            out.append(
                                                String.format(
                                                    "<span style=\"background-color:#%06X;\">",
                                                    0xFFFFFF and span.backgroundColor
                                                )
                                            )
                                        }
                                    }
                                    Log.e("customHtmlCompact", "withinStyle: $i $styleEnd")
                                    // Starts from i after the span loop, so an ImageSpan that set
                                    // i to styleEnd leaves this loop with nothing to write.
                                    var charIndex = i
                                    val runEnd = styleEnd
                                    while (charIndex < runEnd) {
                                        // Only <, > and & are escaped as named entities. Printable
                                        // ASCII other than space is copied as it is.
                                        val c = text[charIndex]
                                        if (c == '<') {
                                            out.append("&lt;")
                                        } else if (c == '>') {
                                            out.append("&gt;")
                                        } else if (c == '&') {
                                            out.append("&amp;")
                                        } else if (c.code >= 0xD800 && c.code <= 0xDFFF) {
                                            if (c.code < 0xDC00 && charIndex + 1 < runEnd) {
                                                val d = text[charIndex + 1]
                                                if (d.code in 0xdc00..0xdfff) {
                                                    charIndex++
                                                    var codepoint = 0x010000
                                                    // The minus binds tighter than infix shl, so this is
                                                    // (high - 0xD800) shl 10. For example, D83D DE00
                                                    // gives 0x10000 + 0xF400 + 0x200 = 0x1F600, which is
                                                    // written as &#128512;. A high surrogate with no
                                                    // valid low surrogate after it writes nothing, and
                                                    // neither does a lone low surrogate.
                                                    codepoint += c.code - 0xD800 shl 10
                                                    codepoint += d.code - 0xDC00
                                                    out.append("&#").append(codepoint).append(";")
                                                }
                                            }
                                        } else if (c.code > 0x7E || c.code < ' '.code) {
                                            // Anything above '~' and any control character becomes
                                            // a decimal entity, so 'é' becomes &#233; and a tab
                                            // becomes &#9;. A newline never reaches this point,
                                            // because each line range [k, lineEnd) stops before it.
                                            out.append("&#").append(c.code).append(";")
                                        } else if (c == ' ') {
                                            // A run of n spaces becomes n-1 &nbsp; followed by one
                                            // plain space, so "a   b" is written as "a&nbsp;&nbsp;
                                            // b". Whitespace collapsing in HTML then keeps the
                                            // visible width.
                                            while (charIndex + 1 < runEnd && text[charIndex + 1] == ' ') {
                                                out.append("&nbsp;")
                                                charIndex++
                                            }
                                            out.append(' ')
                                        } else {
                                            out.append(c)
                                        }
                                        charIndex++
                                    }
                                    // Reverse order closes the tags opened above innermost first,
                                    // keeping each run well nested.
                                    for (spanIndex in spans.indices.reversed()) {
                                        val span = spans[spanIndex]
                                        if (span is BackgroundColorSpan) {
                                            out.append("</span>")
                                        }
                                        if (span is ForegroundColorSpan) {
                                            out.append("</span>")
                                        }
                                        // 0.8f closes </small> and 1.25f closes </big>. Any other
                                        // factor writes </span> only while overrideSize is set, so
                                        // heading factors normally close nothing here.
                                        if (span is RelativeSizeSpan) {
                                            if (span.sizeChange == 0.8f) {
                                                out.append("</small>")
                                            } else if (span.sizeChange != 1.25f) {
                                                if (overrideSize == 0) {
                                                    out.append("</span>")
                                                    overrideSize = -1
                                                }
                                            } else {
                                                out.append("</big>")
                                            }
                                        }
                                        if (span is AbsoluteSizeSpan) {
                                            out.append("</span>")
                                        }
                                        if (span is URLSpan) {
                                            out.append("</a>")
                                        }
                                        if (span is StrikethroughSpan) {
                                            out.append("</span>")
                                        }
                                        if (span is UnderlineSpanStyle) {
                                            out.append("</u>")
                                        }
                                        if (span is SubscriptSpan) {
                                            out.append("</sub>")
                                        }
                                        if (span is SuperscriptSpan) {
                                            out.append("</sup>")
                                        }
                                        if (span is TypefaceSpan) {
                                            if (span.family == "monospace") {
                                                out.append("</tt>")
                                            }
                                        }
                                        if (span is CustomTypefaceSpan) {
                                            out.append("</span>")
                                        }
                                        if (span is StyleSpan) {
                                            val spanStyle = span.style
                                            if (spanStyle and Typeface.BOLD != 0 && isHeading == 0) {
                                                out.append("</b>")
                                            }
                                            if (spanStyle and Typeface.ITALIC != 0) {
                                                out.append("</i>")
                                            }
                                        }
                                    }
                                    // Moves to the next character-style run, or ends the line when
                                    // styleEnd reaches lineEnd.
                                    i = styleEnd
                                }
                                // Heading tags close after all runs of the line and before the
                                // list close below, so the markup nests as
                                // <ul><li><hN>…</hN></li></ul>.
                                for (sizeSpan in sizeSpans) {
                                    if (sizeSpan != null) {
                                        var relativeSize = sizeSpan.sizeChange
                                        if (relativeSize == HEADING_SCALES[0]) {
                                            out.append("</h1>")
                                        } else if (relativeSize == HEADING_SCALES[1]) {
                                            out.append("</h2>")
                                        } else if (relativeSize == HEADING_SCALES[2]) {
                                            out.append("</h3>")
                                        } else if (relativeSize == HEADING_SCALES[3]) {
                                            out.append("</h4>")
                                        } else if (relativeSize == HEADING_SCALES[4]) {
                                            out.append("</h5>")
                                        } else if (relativeSize == HEADING_SCALES[5]) {
                                            out.append("</h6>")
                                        } else {
                                            continue
                                        }
                                    }
                                }
                            }
                            // The same k != lineEnd test as the opening, so an empty bullet line
                            // writes neither tag and the list tags stay paired.
                            if (k != lineEnd && bulletSpans.isNotEmpty() && bulletSpans[0] != null) {
                                out.append("</li></ul>")
                            }
                            // A heading, div or list item already breaks the line in HTML, so one
                            // newline is absorbed. For example, a heading followed by a single
                            // newline writes no <br>.
                            if (isHeading != 0 || isDiv != 0 || isBullet) {
                                newlineCount = newlineCount - 1
                            }
                            // Exactly one newline gives "<br>\n". Two or more give that many <br>
                            // with no newline character. Zero or a negative count writes nothing,
                            // because 1..0 and 1..-1 are empty ranges.
                            when (newlineCount) {
                                1 -> out.append("<br>\n")
                                else -> {
                                    for (i in 1..newlineCount) out.append("<br>")
                                }
                            }
                            // Jumps past the whole newline run, so the next line starts at its
                            // first real character.
                            k = m
                        }
                        // Closes exactly as many blockquotes as were opened for this quote run,
                        // whatever the line loop wrote.
                        for (quote in quotes.indices.reversed()) {
                            out.append("</blockquote>\n")
                        }
                        // Moves to the next quote run inside the current paragraph-style range.
                        j = quoteEnd
                    }
                    // Closes the div after every quote run in this range, so a div encloses its
                    // blockquotes rather than crossing them.
                    if (isDiv != 0) {
                        out.append("</div>")
                    }
                    // Moves to the next paragraph-style range. The loop ends when next reaches
                    // text.length.
                    i = next
                }
            }
            // Logs the complete HTML on its way out, so large documents produce large log entries.
            return out.toString().also { Log.e("Utils", "spannableToHtml: $it") }
        }

        /**
         * Index 0 (1.5f) is h1 and index 5 (1.0f) is h6. Because it is a mutable ArrayList,
         * changing an entry changes which factors spannableToHtml writes as headings.
         */
        @JvmField
        val HEADING_SCALES = ArrayList(listOf(1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f))
        /**
         * These display names are the keys accepted by createTypeface, and each of them has an
         * entry in FONT_FILES.
         */
        const val FONT_COURIER_NEW = "Courier New"
        const val FONT_HELVETICA = "Helvetica"
        const val FONT_GEORGIA = "Georgia"
        const val FONT_TIMES_NEW_ROMAN = "Times New Roman"
        const val FONT_GARAMOND = "Garamond"
        const val FONT_ARIAL = "Arial"
        const val FONT_TAHOMA = "Tahoma"
        const val FONT_VERDANA = "Verdana"
        const val FONT_BRUSH_SCRIPT_MT = "Brush Script MT"
        const val FONT_TREBUCHET_MS = "Trebuchet MS"
        const val FONT_FESTIVE = "Festive"
        const val FONT_GREAT_VIBES = "Great Vibes"
        const val FONT_LOVE_LIGHT = "Love Light"
        const val FONT_SACRAMENTO = "Sacramento"
        const val FONT_OLE = "Ole"
        const val FONT_OPENSANS = "Opensans"
        /**
         * File names are relative to the assets root and are loaded through AssetManager by
         * createTypeface.
         */
        @JvmField
        val FONT_FILES: Map<String, String> =
            mapOf(
                FONT_GARAMOND to "garamond_regular.ttf",
                FONT_TAHOMA to "tahoma.ttf",
                FONT_BRUSH_SCRIPT_MT to "brush_script_mt_kursiv.ttf",
                FONT_TREBUCHET_MS to "trebuc.ttf",
                FONT_TIMES_NEW_ROMAN to "times_new_roman.ttf",
                FONT_COURIER_NEW to "cour.ttf",
                FONT_HELVETICA to "helvetica.ttf",
                FONT_GEORGIA to "georgia.ttf",
                FONT_ARIAL to "arial.ttf",
                FONT_VERDANA to "verdana.ttf",
                FONT_FESTIVE to "festive.ttf",
                FONT_GREAT_VIBES to "greatvibes.ttf",
                FONT_LOVE_LIGHT to "lovelight.ttf",
                FONT_OLE to "ole.ttf",
                FONT_SACRAMENTO to "sacramento.ttf",
                FONT_OPENSANS to "opensans.ttf"
            )
    }

}
