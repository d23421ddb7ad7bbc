/*
 * Answers whether a launch skips the splash, and the answer is always false.
 */
package util

import android.content.Context

/** Decides whether a launch skips the splash. Every launch goes through it. */
object LaunchGate {
    fun isSkipSplash(context: Context): Boolean = false
}
