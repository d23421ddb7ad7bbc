/*
 * Checks the Huawei app market for a newer version of the running app and shows its update dialog.
 * The check only runs when there is a current activity and the app was installed by that market.
 * Otherwise the promise resolves at once with a status map. The check itself runs on the
 * activity's UI thread. The SDK callbacks or the catch block later resolve the same promise
 * through resolveOnce, and a shared flag makes sure only the first outcome is reported.
 */
package expo.modules.huaweiappupdate

import android.content.Context
import android.content.Intent
import android.os.Build
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class HuaweiAppUpdateModule : Module() {
  private var updateClient: AppUpdateClient? = null

  override fun definition() = ModuleDefinition {
    Name("HuaweiAppUpdate")

    AsyncFunction("checkForUpdate") { forceDialog: Boolean, promise: Promise ->
      val activity = appContext.currentActivity
      if (activity == null) {
        promise.resolve(result("unavailable", reason = "no_activity"))
        return@AsyncFunction
      }
      // An installer lookup that fails also gives null here, so the result is not-huawei-store.
      if (activity.installerPackageName() != HUAWEI_APP_MARKET) {
        promise.resolve(result("not-huawei-store"))
        return@AsyncFunction
      }

      // The callback fetches the activity again, so the pending check does not keep it alive. If
      // the activity is gone, the result is activity_destroyed.
      val weakActivity = WeakReference(activity)
      // The flag is shared by every callback and the catch block, so the promise settles at most
      // once.
      val resolved = Ref.BooleanRef()
      activity.runOnUiThread(Runnable {
        try {
          val client = JosApps.getAppUpdateClient(activity)
          updateClient = client
          client.checkAppUpdate(activity, object : CheckUpdateCallBack {
            override fun onUpdateInfo(intent: Intent?) {
              val currentActivity = weakActivity.get()
              if (currentActivity == null) {
                promise.resolveOnce(resolved, result("unavailable", reason = "activity_destroyed"))
                return
              }

              // A cancelled compulsory update closes every activity in the task and leaves the
              // promise unresolved.
              if (intent != null && intent.getBooleanExtra("compulsoryUpdateCancel", false)) {
                currentActivity.finishAffinity()
                return
              }

              // as? gives null when the extra is missing or of another type, which falls through
              // to the status handling below.
              val info = intent?.getSerializableExtra("updatesdk_update_info") as? ApkUpgradeInfo
              if (info != null) {
                client.showUpdateDialog(currentActivity, info, forceDialog)
                // The promise resolves once the dialog has been requested, without waiting for the
                // user's choice.
                promise.resolveOnce(resolved, result("shown", version = info.version_, versionCode = info.versionCode_))
                return
              }

              // A null intent gives status -1 and code 0, so the result is unavailable with a null
              // reason.
              val status = intent?.getIntExtra("status", -1) ?: -1
              val code = intent?.getIntExtra("failcause", 0) ?: 0
              val reason = intent?.getStringExtra("failreason")
              // Status 3 means no newer version is available
              if (status == 3) {
                promise.resolveOnce(resolved, result("no-update"))
              } else {
                promise.resolveOnce(resolved, result("unavailable", code = code, reason = reason))
              }
            }

            // This callback leaves the promise unresolved.
            override fun onMarketInstallInfo(intent: Intent?) = Unit

            override fun onMarketStoreError(responseCode: Int) {
              promise.resolveOnce(resolved, result("unavailable", code = responseCode, reason = "market_store_error"))
            }

            override fun onUpdateStoreError(responseCode: Int) {
              promise.resolveOnce(resolved, result("unavailable", code = responseCode, reason = "update_store_error"))
            }
          })
        } catch (error: Exception) {
          // Errors thrown while creating the client or starting the check are reported by their
          // class's simple name.
          promise.resolveOnce(resolved, result("unavailable", reason = error.javaClass.simpleName))
        }
      })
    }
  }

  /**
   * On API 30 and above, the installer comes from getInstallSourceInfo; older versions use the
   * deprecated call. Any exception, for example an unknown package, maps to null.
   */
  private fun Context.installerPackageName(): String? = try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      packageManager.getInstallSourceInfo(packageName).installingPackageName
    } else {
      @Suppress("DEPRECATION")
      packageManager.getInstallerPackageName(packageName)
    }
  } catch (_: Exception) {
    null
  }

  private fun Promise.resolveOnce(resolved: Ref.BooleanRef, result: Map<String, Any?>) {
    if (resolved.element) {
      return
    }
    resolved.element = true
    resolve(result)
  }

  /**
   * Every result carries all five keys, with null for any field that does not apply.
   */
  private fun result(
    status: String,
    version: String? = null,
    versionCode: Int? = null,
    code: Int? = null,
    reason: String? = null,
  ) = mapOf(
    "status" to status,
    "version" to version,
    "versionCode" to versionCode,
    "code" to code,
    "reason" to reason,
  )

  private companion object {
    const val HUAWEI_APP_MARKET = "com.huawei.appmarket"
  }
}
