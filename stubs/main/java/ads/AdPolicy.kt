/*
 * Only clamp computes anything: it bounds value with coerceIn.
 */
package ads

import androidx.activity.ComponentActivity

/**
 * Stand-in for the splash ad service (an ad SDK, not rebuilt here): it never has an ad ready, so
 * the splash goes straight on to the main screen.
 */
object AdPolicy {
    fun attach(activity: ComponentActivity) {}

    fun preload() {}

    fun isReady(): Boolean = false

    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
