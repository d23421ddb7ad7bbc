/*
 * Holds splash ad settings: an AdConfig slot only this class can set, a fixed fallback of three
 * ads a day in 30 percent of launches, a private preferences file and a per-day key.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The splash ad settings: how many ads a day and in what share of launches. The app has no
 * endpoint for a remote splash config, so [adConfig] stays null and [defaultAdConfig] applies.
 */
class SplashConfig(private val context: Context) {

    class AdConfig(val dailyLimit: Int, val percent: Int)

    var adConfig: AdConfig? = null
        private set

    val defaultAdConfig = AdConfig(dailyLimit = 3, percent = 30)

    suspend fun refresh() {}

    fun prefs(): SharedPreferences = context.getSharedPreferences("splash_config", Context.MODE_PRIVATE)

    companion object {
        // Formats the current time in the device's default time zone as year-month-day; Locale.US
        // keeps the digits ASCII whatever the device locale.
        fun todayKey(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }
}
