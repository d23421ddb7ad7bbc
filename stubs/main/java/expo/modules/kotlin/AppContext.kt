// Stand-in for the Expo modules host (expo-modules-core), which is not rebuilt here: what a module reads
// of its host (the app context and the current activity) and the promise it resolves. See README "Stand-ins".
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

/** Handed to each module by the host that creates it. */
class AppContext(val reactContext: Context?, val currentActivity: Activity?)

/** How a function hands its result back to the host's caller. */
fun interface Promise {
    /**
     * Expo's Promise also has reject, which this lacks.
     */
    fun resolve(value: Any?)
}
