package com.welterex.texteditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatEditText;

/** The editor's text view; draws a number before each line while showLineNumbers is on. */
public class CustomEditText extends AppCompatEditText {
    public boolean showLineNumbers;
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context) {
        super(context);
        numberPaint.setColor(0xFF757575);
    }

    /** A selection made backwards, its anchor after its cursor, is turned round, so that start <= end. */
    public void orderSelection() {
        if (getSelectionStart() > getSelectionEnd()) setSelection(getSelectionEnd(), getSelectionStart());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showLineNumbers) {
            numberPaint.setTextSize(getTextSize() * 0.8f);
            int gutter = (int) numberPaint.measureText("0000");
            if (getPaddingLeft() < gutter) setPadding(gutter, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            int number = 1;
            for (int line = 0; getLayout() != null && line < getLineCount(); line++) {
                int start = getLayout().getLineStart(line);
                // a wrapped line goes on without a number of its own
                if (start == 0 || getText().charAt(start - 1) == '\n') {
                    canvas.drawText(String.valueOf(number++), 0, getLayout().getLineBaseline(line) + getTotalPaddingTop(), numberPaint);
                }
            }
        }
        super.onDraw(canvas);
    }
}
