// Stands for Play Core's binder of the built pack manager (Google, not served): it makes the
// manager's provider reachable outside the graph, under the app's package name.
package services

import android.content.Context
import internal.ValueProvider
import java.util.concurrent.ConcurrentHashMap
import splitinstall.PackManager

class PackManagerBinder(manager: ValueProvider<PackManager>, context: ValueProvider<Context>) {
    init {
        bound[context.get().packageName] = manager
    }

    companion object {
        @JvmField
        val bound = ConcurrentHashMap<String, ValueProvider<PackManager>>()
    }
}
