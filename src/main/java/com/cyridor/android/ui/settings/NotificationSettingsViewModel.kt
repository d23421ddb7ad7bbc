/*
 * Holds notification preferences as a StateFlow of NotificationSettings, read once from the
 * private "notification_settings" preferences when the view model is built. syncSettings writes
 * the flow's current value back under the same keys. Factory builds the view model for
 * ViewModelProvider from a context.
 */
package com.cyridor.android.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import c5.NotificationSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(context: Context) : ViewModel() {

    private val prefs = context.getSharedPreferences("notification_settings", Context.MODE_PRIVATE)

    /**
     * Defaults turn every toggle on except do-not-disturb, with a window from 22:00 to 08:00. The
     * elvis operators cover a stored null string. The arguments are positional, so their order
     * must match the NotificationSettings constructor.
     */
    private val _settings = MutableStateFlow(
        NotificationSettings(
            prefs.getBoolean("push_enabled", true),
            prefs.getBoolean("personalized_push", true),
            prefs.getBoolean("comment_notification", true),
            prefs.getBoolean("like_follow_notification", true),
            prefs.getBoolean("system_notification", true),
            prefs.getBoolean("vibration_enabled", true),
            prefs.getBoolean("sound_enabled", true),
            prefs.getBoolean("lock_screen_notification", true),
            prefs.getBoolean("do_not_disturb_enabled", false),
            prefs.getString("do_not_disturb_start_time", "22:00") ?: "22:00",
            prefs.getString("do_not_disturb_end_time", "08:00") ?: "08:00"
        )
    )
    val settingsFlow: StateFlow<NotificationSettings> = _settings.asStateFlow()

    fun syncSettings() {
        viewModelScope.launch {
            val settings = _settings.value
            // Keys must match those read when _settings is built, or saved values will not load
            // next time; apply() writes the values in the background.
            prefs.edit()
                .putBoolean("push_enabled", settings.pushEnabled)
                .putBoolean("personalized_push", settings.personalizedPush)
                .putBoolean("comment_notification", settings.commentNotification)
                .putBoolean("like_follow_notification", settings.likeFollowNotification)
                .putBoolean("system_notification", settings.systemNotification)
                .putBoolean("vibration_enabled", settings.vibrationEnabled)
                .putBoolean("sound_enabled", settings.soundEnabled)
                .putBoolean("lock_screen_notification", settings.lockScreenNotification)
                .putBoolean("do_not_disturb_enabled", settings.doNotDisturbEnabled)
                .putString("do_not_disturb_start_time", settings.doNotDisturbStartTime)
                .putString("do_not_disturb_end_time", settings.doNotDisturbEndTime)
                .apply()
        }
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored; this always returns a NotificationSettingsViewModel cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NotificationSettingsViewModel(context) as T
        }
    }
}
