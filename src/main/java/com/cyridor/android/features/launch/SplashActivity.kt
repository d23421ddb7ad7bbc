/*
 * Launch screen that decides whether a splash ad may be shown, then opens MainActivity and
 * finishes. onCreate goes straight on when LaunchGate says so or on a first launch. Otherwise a
 * lifecycle coroutine runs checkSplashAd, which sets adDecision, then computes forceSkip and calls
 * tryProceed. maybeProceed lets navigation happen at most once, and goToMain, guarded by
 * finishing, clears an active AppSession before switching.
 */
package com.cyridor.android.features.launch

import ads.AdPolicy
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.cyridor.android.view.MainActivity
import config.AppSession
import config.SplashConfig
import kotlinx.coroutines.launch
import util.LaunchGate
import kotlin.random.Random

@SuppressLint("CustomSplashScreen")
class SplashActivity : ComponentActivity() {
    /**
     * Set by the first maybeProceed call; after that, tryProceed and maybeProceed do nothing.
     */
    private var navigated = false
    private var adLoaded = false
    /**
     * Null until checkSplashAd decides, and left null when no ad is ready; true only when the
     * quota and the random draw both allow an ad.
     */
    private var adDecision: Boolean? = null
    private var adShown = false
    private var readyToProceed = false
    private var adLoadFinished = false
    private var forceSkip = false
    /**
     * goToMain is reached from both onCreate and maybeProceed; this flag stops a second start.
     */
    private var finishing = false
    private var splashContainer: FrameLayout? = null
    /**
     * Created on first .value, in checkSplashAd, only after the ad reports ready.
     */
    private val remoteConfig = lazy { SplashConfig(this) }

    companion object {

        private suspend fun checkSplashAd(activity: SplashActivity) {
            AdPolicy.preload()
            AdPolicy.isReady()
            // When no ad is ready, it returns with adDecision still null, which the caller's
            // forceSkip check treats as no ad.
            if (!AdPolicy.isReady()) {
                AdPolicy.preload()
                activity.runOnUiThread {
                    activity.adLoadFinished = true
                }
                return
            }

            val config = activity.remoteConfig.value
            config.refresh()

            val adConfig = (config.adConfig ?: config.defaultAdConfig)
            val today = SplashConfig.todayKey()
            val lastDate = config.prefs()
                .getString("splash_ad_daily_date", "").orEmpty()
            // A count stored for another day resets to 0 here, so the daily limit applies per
            // todayKey() day.
            val count = if (lastDate == today) {
                config.prefs().getInt("splash_ad_daily_count", 0)
            } else {
                0
            }
            val quotaLeft = count < adConfig.dailyLimit

            // The random draw only happens while the daily quota is not used up
            val shouldShow = quotaLeft &&
                Random.nextDouble() <= (AdPolicy.clamp(adConfig.percent, 0, 100) / 100.0)
            activity.runOnUiThread { activity.adDecision = shouldShow }
        }
    }

    private fun tryProceed() {
        if (!readyToProceed || navigated) return
        if (adDecision == false) {
            maybeProceed()
            return
        }
        if (forceSkip) {
            adDecision = false
            maybeProceed()
            return
        }
        // An ad that was chosen and not skipped also needs adLoaded and adLoadFinished.
        if (adLoaded && adLoadFinished) {
            if (adDecision == true) {
                maybeProceed()
            }
        }
    }

    private fun goToMain() {
        if (finishing) return
        finishing = true

        val session = AppSession.holder.current()
        if (session.active) {
            session.active = false
            session.cleared = true
            session.token = null
            session.userId = null
            session.sessionKey = null
            session.cookie = null
            session.lastSeen = null
            session.pending = null
        }

        startActivity(Intent(this, MainActivity::class.java))
        finish()
        // Zero animations make the switch between the two screens instant.
        overridePendingTransition(0, 0)
    }

    private fun maybeProceed() {
        if (navigated) return
        navigated = true
        // A chosen, unskipped ad stops here with navigated set and goToMain not called.
        if (adDecision == true && !forceSkip) {
            return
        }
        goToMain()
    }

    override fun onBackPressed() {
        // 避免用户在启动页返回导致退出流程意外
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //避免遮挡刘海，适配全面屏
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        AdPolicy.attach(this)

        // LaunchGate bypasses everything, including the first-launch flag below.
        if (LaunchGate.isSkipSplash(this)) {
            goToMain()
            return
        }

        val containerSplash = this
        val sp = containerSplash.getSharedPreferences("splash_prefs", 0)
        // A first launch stores the flag, never shows an ad and goes on to the main screen.
        val isFirstLaunch = !sp.getBoolean("hasLaunchedBefore", false)

        if (isFirstLaunch) {
            sp.edit().putBoolean("hasLaunchedBefore", true).apply()
            adDecision = false

            setContent {
                Box(Modifier.fillMaxSize())
            }
            goToMain()
            return
        }

        lifecycleScope.launch {
            checkSplashAd(this@SplashActivity)
            // No ad to show: go on at once.
            readyToProceed = true
            // forceSkip is false only when an ad was chosen and adLoaded is set; otherwise
            // tryProceed heads straight to goToMain.
            forceSkip = adDecision != true || !adLoaded
            tryProceed()
        }

        setContent {
            Box(Modifier.fillMaxSize()) {
                AndroidView(
                    factory = { context ->
                        FrameLayout(context).apply { splashContainer = this }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
