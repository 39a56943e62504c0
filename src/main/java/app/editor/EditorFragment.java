/*
 * Keeps one open document in a DataFile and mirrors it into a CustomEditText while the fragment
 * has a view; most methods check editText for null and fall back to the DataFile without one.
 * Formatting methods order the selection, strip spans of one kind with clearStyle, which splits
 * any that reach outside it, and set new ones. Every formatting change sets textChanged to true,
 * while setSpanned sets it back to false. saveState copies the editor's text back into the
 * DataFile when the view is destroyed and before a heading is applied. lineStart and lineEnd give
 * the line bounds used by headings, lists and numbering.
 */
package app.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.welterex.texteditor.CustomEditText;
import com.welterex.texteditor.MainActivity;

import java.io.File;

import kotlin.text.StringsKt;

/**
 * One open document: its DataFile, the editor view that shows it and the flags its tab observes.
 */
public final class EditorFragment extends Fragment {
    public final DataFile dataFile;
    public final Context context;
    public final NoteViewModel model;
    public CustomEditText editText;
    public String font;
    /**
     * EXCLUSIVE_INCLUSIVE makes text typed at a span's end take the span's style, so typing goes
     * on in the chosen style.
     */
    public int spanFlags = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
    /**
     * applyStyle reads the four style flags as the state each style should end in: true sets the
     * span after clearing, false only clears. matchCase is stored by findIndex and read by search.
     */
    public boolean isBold, isItalic, isUnderline, isStrikethrough, favorite, matchCase;

    /**
     * Starts false; the watcher is added after the text is loaded, so loading does not mark the
     * tab as modified.
     */
    public final MutableLiveData<Boolean> textChanged = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> actionModeLive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resetLive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> favoriteLive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isNote;

    /**
     * The font is copied from the DataFile, so both start with the same font, and setFont keeps
     * them equal.
     */
    public EditorFragment(DataFile dataFile, Context context, boolean isNote, NoteViewModel model) {
        this.dataFile = dataFile;
        this.context = context;
        this.model = model;
        this.font = dataFile.font;
        this.isNote = new MutableLiveData<>(isNote);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editText = new CustomEditText(requireContext());
        editText.setGravity(android.view.Gravity.TOP);
        // Each new view is filled from dataFile.data, which saveState keeps up to date when the
        // old view goes.
        editText.setText(dataFile.data);
        editText.setTypeface(FileHelper.Helper.createTypeface(requireContext(), font));
        editText.setTextSize(dataFile.textSize);
        // Runs after editText is set, since applySettings returns at once while it is null.
        applySettings();
        editText.setOnLongClickListener(new SelectionLongClick(this));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a false value is replaced, so a run of typing notifies observers once and
                // not on every keystroke.
                if (Boolean.FALSE.equals(textChanged.getValue())) textChanged.setValue(true);
            }
        });
        return editText;
    }

    /** Word wrap and line numbers as the settings say. */
    public void applySettings() {
        if (editText == null) return;
        // Word wrap off means lines scroll sideways instead of breaking.
        editText.setHorizontallyScrolling(!model.getWordWrap());
        editText.showLineNumbers = model.getLineNumber();
        editText.invalidate();
    }

    @Override
    public void onDestroyView() {
        // keep the text for when the view is made again
        saveState();
        // Runs before super so editText still holds the text being kept.
        super.onDestroyView();
    }

    public String getFileName() {
        return dataFile.fileName;
    }

    public void setFileName(String name) {
        dataFile.fileName = name;
    }

    public String getTitle() {
        return dataFile.fileName;
    }

    public void setTitle(String title) {
        dataFile.fileName = title;
    }

    public Uri getUri() {
        return dataFile.uri;
    }

    /** The text as the editor shows it, or as it was loaded while there is no editor. */
    public Spanned getSpanned() {
        return editText != null ? editText.getText() : dataFile.data;
    }

    public void setSpanned(Spanned text) {
        dataFile.data = text;
        if (editText != null) editText.setText(text);
        // setText above fires the watcher, which sets the flag to true, so it is set back to false
        // only after that.
        textChanged.setValue(false);
    }

    public String getSelectedText() {
        if (!hasSelection()) return null;
        // A selection made backwards can start after its end; subSequence needs the bounds in
        // order.
        editText.orderSelection();
        return editText.getText().subSequence(editText.getSelectionStart(), editText.getSelectionEnd()).toString();
    }

    public boolean hasSelection() {
        return editText != null && editText.getSelectionStart() != editText.getSelectionEnd();
    }

    /** A note saved in files/note: only such a tab can be read again by its name. */
    public boolean isInternalFile() {
        return Boolean.TRUE.equals(isNote.getValue()) && new File(new File(context.getFilesDir(), "note"), getFileName()).exists();
    }

    /** Size in sp. */
    public float getTextSize(Context context) {
        if (editText == null) return dataFile.textSize;
        // getTextSize gives pixels, and dividing by scaledDensity gives sp, the unit setTextSize
        // takes: 42 px at a scaledDensity of 3 is 14 sp.
        return editText.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setFontSize(float size) {
        dataFile.textSize = size;
        if (editText != null) editText.setTextSize(size);
        textChanged.setValue(true);
    }

    public void setFont(String name) {
        font = name;
        dataFile.font = name;
        if (editText != null) editText.setTypeface(FileHelper.Helper.createTypeface(requireContext(), name));
        textChanged.setValue(true);
    }

    /** An empty name only takes the font spans off the selection. */
    public void applyFontSpan(String name) {
        editText.orderSelection();
        // -1 skips the style check in clearStyle, which is needed because a CustomTypefaceSpan
        // cannot be cast to StyleSpan.
        clearStyle(CustomTypefaceSpan.class, -1);
        if (!name.isEmpty()) {
            Typeface typeface = FileHelper.Helper.createTypeface(requireContext(), name);
            setOnSelection(new CustomTypefaceSpan(typeface, name));
        }
        textChanged.setValue(true);
    }

    /** Gives the paragraph around the selection a heading size, bold as headings are. */
    public void applyHeading(float scale) {
        Editable text = editText.getText();
        // The span covers whole lines: in "ab\ncd" with the cursor at 4, start is 3 and end is 5.
        int start = lineStart(text, editText.getSelectionStart());
        int end = lineEnd(text, editText.getSelectionEnd());
        saveState();
        // Old size spans are removed so a new heading does not scale an earlier one; bold spans
        // are left in place.
        for (RelativeSizeSpan span : text.getSpans(start, end, RelativeSizeSpan.class)) text.removeSpan(span);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the heading out of its size.
        text.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textChanged.setValue(true);
    }

    /** Keeps the editor's text in the DataFile. */
    public void saveState() {
        // A new SpannableStringBuilder copies the text and its spans, so later typing does not
        // change the kept data.
        if (editText != null) dataFile.data = new SpannableStringBuilder(editText.getText());
    }

    /** Asks the activity to show this tab's state again. */
    public void onFormatChanged() {
        resetLive.setValue(true);
    }

    public void toggleFavorite(boolean post) {
        favorite = !favorite;
        // postValue can be called from any thread; setValue must run on the main thread.
        if (post) favoriteLive.postValue(favorite);
        else favoriteLive.setValue(favorite);
    }

    /** The text comes back from the document or note it was read from; a tab never saved is left as is. */
    public void refresh() {
        // With no document uri and no note file there is nothing to read from.
        if (getUri() == null && !isInternalFile()) return;
        setSpanned(((MainActivity) requireActivity()).readSpanned(getUri(), getFileName()));
    }

    /** Selects the first match from start on and returns its index; with none, -1, and the search ends. */
    public int findIndex(String find, int start, boolean matchCase) {
        // Stored so that later calls to search use the same case rule.
        this.matchCase = matchCase;
        int index = search(find, start, true);
        if (index == -1) {
            Toast.makeText(context, "search not found", Toast.LENGTH_SHORT).show();
            ((MainActivity) requireActivity()).stopSearch();
        }
        return index;
    }

    public int search(String find, int start, boolean select) {
        if (editText == null || find.isEmpty()) return -1;
        // ignoreCase is the opposite of matchCase, and a negative start is raised to 0.
        int index = StringsKt.indexOf(editText.getText(), find, Math.max(start, 0), !matchCase);
        if (index != -1 && select) {
            editText.requestFocus();
            // The match is selected: "cat" found at 4 selects 4 to 7.
            editText.setSelection(index, index + find.length());
        }
        return index;
    }

    /** Sets each chosen style on the selection when its flag is on, or takes it off. */
    public void applyStyle(boolean bold, boolean underline, boolean italic, boolean strike) {
        editText.orderSelection();
        if (bold) toggle(new StyleSpan(Typeface.BOLD), StyleSpan.class, Typeface.BOLD, isBold);
        if (italic) toggle(new StyleSpan(Typeface.ITALIC), StyleSpan.class, Typeface.ITALIC, isItalic);
        if (underline) toggle(new UnderlineSpanStyle(), UnderlineSpanStyle.class, -1, isUnderline);
        if (strike) toggle(new StrikethroughSpan(), StrikethroughSpan.class, -1, isStrikethrough);
        textChanged.setValue(true);
    }

    public static void applyStyle(EditorFragment fragment, boolean bold, boolean underline, boolean italic, boolean strike, int mask) {
        // Each set bit of mask turns one style off: 1 bold, 2 underline, 4 italic, 8
        // strikethrough. With mask 5, bold and italic are not touched.
        fragment.applyStyle((mask & 1) == 0 && bold, (mask & 2) == 0 && underline, (mask & 4) == 0 && italic, (mask & 8) == 0 && strike);
    }

    /** Turns the line at the cursor into a bullet or a numbered item, or a plain line again. */
    public void applyListStyle(boolean bullet, boolean plain, boolean numbered) {
        Editable text = editText.getText();
        int start = lineStart(text, editText.getSelectionStart());
        // The end takes in the line's newline when there is one, as a paragraph span needs: in
        // "ab\ncd" at start 0 the end is 3, not 2.
        int end = lineEnd(text, start) < text.length() ? lineEnd(text, start) + 1 : text.length();
        if (plain) {
            // Bullets are taken off before any new list style is set.
            for (BulletSpan span : text.getSpans(start, end, BulletSpan.class)) text.removeSpan(span);
        }
        if (bullet) {
            text.setSpan(new BulletSpan(), start, end, Spanned.SPAN_PARAGRAPH);
        } else if (numbered) {
            // The number goes in as text at the line start and moves the rest of the line to the
            // right.
            text.insert(start, nextNumber(text, start) + ". ");
        }
        textChanged.setValue(true);
    }

    /** Puts a new line in place of the selection; a bullet or number starts the new line. */
    public void insertNewLine(boolean bullet, boolean plain, boolean numbered) {
        editText.orderSelection();
        int start = editText.getSelectionStart();
        editText.getText().replace(start, editText.getSelectionEnd(), "\n");
        // The cursor goes after the new newline, so applyListStyle works on the new line.
        editText.setSelection(start + 1);
        if (bullet || numbered) applyListStyle(bullet, plain, numbered);
    }

    private void setOnSelection(Object span) {
        editText.getText().setSpan(span, editText.getSelectionStart(), editText.getSelectionEnd(), spanFlags);
    }

    private void toggle(CharacterStyle span, Class<? extends CharacterStyle> kind, int style, boolean on) {
        // Clearing first keeps a style from being stacked twice on the same range.
        clearStyle(kind, style);
        if (on) setOnSelection(span);
    }

    /** Takes spans of one kind off the selection, keeping their parts outside it. */
    private void clearStyle(Class<? extends CharacterStyle> kind, int style) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart(), end = editText.getSelectionEnd();
        for (CharacterStyle span : text.getSpans(start, end, kind)) {
            // With a style given, only StyleSpans of that style are removed, so taking off bold
            // leaves italic.
            if (style != -1 && ((StyleSpan) span).getStyle() != style) continue;
            int spanStart = text.getSpanStart(span), spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            // The part before the selection keeps the same span object; the part after needs a
            // copy, since one span object has only one range. A span over 0 to 10 with selection 3
            // to 6 becomes 0 to 3 and a copy over 6 to 10.
            if (spanStart < start) text.setSpan(span, spanStart, start, spanFlags);
            if (spanEnd > end) text.setSpan(copy(span), end, spanEnd, spanFlags);
        }
    }

    private static CharacterStyle copy(CharacterStyle span) {
        if (span instanceof StyleSpan) return new StyleSpan(((StyleSpan) span).getStyle());
        if (span instanceof CustomTypefaceSpan) return new CustomTypefaceSpan(((CustomTypefaceSpan) span).typeface, ((CustomTypefaceSpan) span).family);
        if (span instanceof UnderlineSpanStyle) return new UnderlineSpanStyle();
        // The kinds passed to clearStyle in this class are these four, so the last line serves
        // StrikethroughSpan.
        return new StrikethroughSpan();
    }

    private static int lineStart(CharSequence text, int index) {
        // The search starts before index, so a newline at index itself does not count: in
        // "ab\ncd", index 3 gives 3 and index 0 gives 0.
        return StringsKt.lastIndexOf(text, '\n', index - 1, false) + 1;
    }

    private static int lineEnd(CharSequence text, int index) {
        int end = StringsKt.indexOf(text, '\n', index, false);
        return end == -1 ? text.length() : end;
    }

    /** One more than the number that starts the line before, or 1. */
    private static int nextNumber(CharSequence text, int lineStart) {
        // Below 2 there is no full earlier line that could hold a number.
        if (lineStart < 2) return 1;
        // lineStart - 1 is the newline that ends the previous line. For "1. a\n" and lineStart 5,
        // previous is 0, line is "1. a", dot is 1, and the result is 2.
        int previous = lineStart(text, lineStart - 1);
        String line = text.subSequence(previous, lineStart - 1).toString();
        int dot = line.indexOf(". ");
        try {
            // dot must be above 0 so that there is a number before the ". ".
            return dot > 0 ? Integer.parseInt(line.substring(0, dot)) + 1 : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
