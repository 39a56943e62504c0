// Stands for a holder from Google's libraries that carries a latch in k; a null argument asks for
// a new latch that opens on one count-down.
package tasks

import java.util.concurrent.CountDownLatch

class LatchHolder(latch: CountDownLatch?) {
    @JvmField
    val k: Any = latch ?: CountDownLatch(1)
}
