// Stands for the task of Google's tasks library: a lock (a), the listeners waiting for it (b), a
// completed flag (c), a failure (e) and a result (d()), set once; e() tells success, c() runs the
// queued listeners once the task has completed.
package tasks

class CompletableTask {
    @JvmField
    val a = Any()

    @JvmField
    val b = ListenerQueue()

    @JvmField
    var c = false

    @JvmField
    var e: Exception? = null

    private var result: Any? = null

    fun d(): Any? = synchronized(a) { result }

    fun e(): Boolean = synchronized(a) { c && e == null }

    fun c() {
        if (synchronized(a) { c }) b.flush(this)
    }

    fun setResult(value: Any?) = finish { result = value }

    fun setException(failure: Exception) = finish { e = failure }

    private inline fun finish(set: () -> Unit) {
        synchronized(a) {
            check(!c) { "Task is already complete" }
            set()
            c = true
        }
        c()
    }
}
