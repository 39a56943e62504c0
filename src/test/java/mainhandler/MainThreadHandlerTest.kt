/*
 * Calls createHandler with async both true and false. The handler must use the main looper, and a
 * message sent through it must come out asynchronous exactly when async is true; Handler sets that
 * flag on the message itself when it is sent.
 */
package mainhandler

import android.os.Looper
import android.os.Message
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainThreadHandlerTest {
    @Test
    fun asyncOrPlainHandlerOnTheGivenLooper() {
        for (async in listOf(true, false)) {
            val handler = createHandler(Looper.getMainLooper(), async)
            assertSame(Looper.getMainLooper(), handler.looper)
            val message = Message.obtain()
            handler.sendMessage(message)
            assertEquals(async, message.isAsynchronous)
        }
    }
}
