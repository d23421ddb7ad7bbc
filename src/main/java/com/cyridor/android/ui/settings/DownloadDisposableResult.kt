/*
 * Compose disposal hook that tears down a download tracked in a shared DownloadState: it cancels
 * the task, removes the DownloadManager entry, unregisters the receiver, then clears the listener,
 * the APK path and the downloading flag. A null state makes it do nothing.
 */
package com.cyridor.android.ui.settings

import android.app.DownloadManager
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import g5.DownloadState

class DownloadDisposableResult(
    private val state: MutableState<DownloadState?>
) : DisposableEffectResult {
    override fun dispose() {
        val value = state.value ?: return
        val context = value.context
        value.task?.cancel()
        value.task = null
        // -1L marks no enqueued download; the id is reset after removal so a repeated dispose does
        // not remove it again.
        if (value.downloadId != -1L) {
            try {
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                manager.remove(value.downloadId)
            } catch (exception: Exception) {
                exception.message
            }
            value.downloadId = -1L
        }
        value.receiver?.let { rec ->
            try {
                context.unregisterReceiver(rec)
                // The field is cleared only when unregistering succeeds; if it throws, the
                // receiver stays referenced.
                value.receiver = null
            } catch (exception: Exception) {
            }
        }
        value.progressListener = null
        value.apkPath = null
        value.isDownloading = false
    }
}
