/*
 * Sets one fixed Typeface on the paint for both drawing and measuring; the family string is only
 * stored here.
 */
package app.editor;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public final String family;

    public CustomTypefaceSpan(Typeface typeface, String str) {
        this.typeface = typeface;
        this.family = str;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(this.typeface);
    }

    @Override // android.text.style.MetricAffectingSpan
    public void updateMeasureState(TextPaint textPaint) {
        // Measuring with the same typeface keeps line widths and breaks in step with the glyphs
        // that get drawn.
        textPaint.setTypeface(this.typeface);
    }
}
