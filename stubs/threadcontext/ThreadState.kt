// Stands for kotlinx.coroutines' internal ThreadState: the thread elements of one context and the
// old values their updates returned, kept in update order for the restore.
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ThreadState(val context: CoroutineContext, count: Int) {
    val values = arrayOfNulls<Any>(count)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(count)
    var index = 0
}
