/*
 * Draws a repeating two-colour checkerboard: the constructor paints one tile of two by two cells
 * into a bitmap and sets it on the paint as a repeating BitmapShader, so draw() only has to fill
 * the canvas with that paint. Alpha and colour filter go on the same paint.
 */
package drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CheckeredDrawable extends Drawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int cellSize = 2 * 20;
    public int colorA = -4013374;
    public int colorB = -789517;

    public static final class Options {
    }
    @Override public void draw(Canvas canvas) {
        canvas.drawPaint(this.paint);
    }
    @Override public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }
    @Override public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
    @Override public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public CheckeredDrawable(Options options) {
        // Field initializers run before this body, so cellSize is already 40 here and the tile is
        // 80 by 80 pixels.
        Bitmap bitmap = Bitmap.createBitmap(2 * this.cellSize, 2 * this.cellSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, this.cellSize, this.cellSize);
        paint.setColor(this.colorA);
        canvas.drawRect(rect, paint);
        int dx = this.cellSize;
        // Trace with cellSize 40: colorA fills (0,0)-(40,40) and, after this offset,
        // (40,40)-(80,80); colorB then fills (0,40)-(40,80) and (40,0)-(80,40), so each colour
        // covers one diagonal.
        rect.offset(dx, dx);
        canvas.drawRect(rect, paint);
        paint.setColor(this.colorB);
        rect.offset(-this.cellSize, 0);
        canvas.drawRect(rect, paint);
        int dy = this.cellSize;
        rect.offset(dy, -dy);
        canvas.drawRect(rect, paint);
        // REPEAT on both axes tiles the 80-pixel square across any bounds.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

}
