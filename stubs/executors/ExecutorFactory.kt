// Stands for Play Core's factory of its background executor (Google, not served): one thread.
package executors

import internal.ValueProvider
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorFactory : ValueProvider<Executor> {
    override fun get(): Executor = Executors.newSingleThreadExecutor()

    companion object {
        @JvmField
        val instance = ExecutorFactory()
    }
}
