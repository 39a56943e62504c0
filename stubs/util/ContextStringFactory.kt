// Stands for a factory of Play Core's object graph (Google, not served) that gives the app's
// package name. The Int is the case a merged factory switched on; this one needs it not.
package util

import android.content.Context
import internal.ValueProvider

class ContextStringFactory(context: ValueProvider<Context>, case: Int) :
    ValueProvider<String> by ValueProvider({ context.get().packageName })
