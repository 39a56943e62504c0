/*
 * Adds nothing to UnderlineSpan; only its distinct class sets its spans apart.
 */
package app.editor;

import android.text.style.UnderlineSpan;

public final class UnderlineSpanStyle extends UnderlineSpan {
}
