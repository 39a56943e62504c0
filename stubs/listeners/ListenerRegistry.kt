// Stands for Play Core's registry of state listeners (Google, not served), kept with its context.
package listeners

import android.content.Context

class ListenerRegistry(val context: Context)
