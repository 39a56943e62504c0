/*
 * Builds Handlers for a Looper, optionally asynchronous, and eagerly creates a dispatcher on the
 * main looper, left null if that creation throws.
 */
package mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

private val mainDispatcher: HandlerDispatcher? = runCatching {
    HandlerContext(createHandler(Looper.getMainLooper(), true), null, false)
}.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler {
    // Messages of an async Handler skip synchronization barriers, such as those the view system
    // posts while waiting for a frame.
    if (async) {
        // Handler.createAsync exists from API 28 on; older versions need the async constructor through reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
        } else {
            val constructor = try {
                Handler::class.java
                        .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
            } catch (e: NoSuchMethodException) {
                // Without the hidden constructor the handler falls back to an ordinary synchronous
                // one.
                return Handler(looper)
            }

            return constructor.newInstance(looper, null, true)
        }
    } else {
        return Handler(looper)
    }
}
