// Stands for kotlinx-coroutines-android's HandlerDispatcher (sealed there) and its internal
// HandlerContext: a dispatcher that runs blocks on the thread of a Handler's looper.
package mainhandler

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

abstract class HandlerDispatcher : CoroutineDispatcher()

class HandlerContext(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : HandlerDispatcher() {
    // Already on the handler's looper, an immediate context runs the block in place.
    override fun isDispatchNeeded(context: CoroutineContext) =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString() = name ?: handler.toString()
}
