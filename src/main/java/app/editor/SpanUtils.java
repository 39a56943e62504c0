/*
 * Detaches one given span from an editor's text; a span not attached there is left alone, and
 * checkNotNull throws when getText() is null.
 */
package app.editor;

import android.text.Editable;
import android.text.style.MetricAffectingSpan;

import com.welterex.texteditor.CustomEditText;

import kotlin.jvm.internal.Intrinsics;

public final class SpanUtils {
    public static void removeSpan(CustomEditText customEditText, MetricAffectingSpan metricAffectingSpan) {
        Editable text = customEditText.getText();
        Intrinsics.checkNotNull(text);
        text.removeSpan(metricAffectingSpan);
    }
}
