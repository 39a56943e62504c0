/*
 * Mirrors a seek bar into a text view: each progress change shows the number and resizes the text
 * to match, as a live preview.
 */
package app.editor;

import android.widget.SeekBar;
import android.widget.TextView;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView textView;

    public FontSizeSeekListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.textView.setText(String.valueOf(progress));
        // The one-argument setTextSize takes scaled pixels, so progress 18 gives 18sp.
        this.textView.setTextSize(progress * 1.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
