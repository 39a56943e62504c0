/*
 * Draws CheckeredDrawable with default options on a 200 by 120 bitmap using native graphics, then
 * samples the centre of each 40-pixel cell. Cells whose x + y is even must be colorA and the
 * others colorB; for example, cell 1,0 is read at 60,20 and must be colorB.
 */
package drawables

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckeredDrawableTest {
    @Test
    fun drawsTheTwoColourTileOverTheWholeCanvas() {
        val drawable = CheckeredDrawable(CheckeredDrawable.Options())
        val bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        for (x in 0 until 5) for (y in 0 until 3) {
            val colour = if ((x + y) % 2 == 0) drawable.colorA else drawable.colorB
            assertEquals("cell $x,$y", colour, bitmap.getPixel(x * 40 + 20, y * 40 + 20))
        }
    }
}
