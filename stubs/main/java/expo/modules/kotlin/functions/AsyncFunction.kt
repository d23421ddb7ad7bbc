// Stand-in for the Expo modules host (expo-modules-core), which is not rebuilt here: a module's function
// as a host calls it, and the queue it runs on. See README "Stand-ins".
package expo.modules.kotlin.functions

import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.Promise

enum class Queues { DEFAULT, MAIN }

class AsyncFunction(private val body: (List<Any?>, Promise) -> Unit) {
    var queue = Queues.DEFAULT
        private set

    fun runOnQueue(queue: Queues): AsyncFunction = apply { this.queue = queue }

    /**
     * The host's call with the caller's arguments; the result comes through [promise]. MAIN posts the
     * body to the main looper; DEFAULT runs it on the calling thread, and a throw reaches the caller.
     */
    fun call(args: List<Any?>, promise: Promise) {
        // Expo runs DEFAULT off the calling thread and turns a throw into a rejection.
        if (queue == Queues.MAIN) Handler(Looper.getMainLooper()).post { body(args, promise) } else body(args, promise)
    }
}
