// Stand-in for the Huawei HMS update SDK (JosApps, AppUpdateClient): the AppGallery update service is not
// rebuilt here. Its store offers the version in JosApps.published (none unless a caller sets one); a check
// compares that with the installed versionCode and answers through onUpdateInfo. See README "Stand-ins".
package com.huawei.hms.jos

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack

object JosApps {
    @JvmStatic
    var published: ApkUpgradeInfo? = null

    @JvmStatic
    fun getAppUpdateClient(activity: Activity): AppUpdateClient = AppUpdateClient()
}

class AppUpdateClient internal constructor() {
    fun checkAppUpdate(context: Context, callback: CheckUpdateCallBack) {
        // The answer comes back before checkAppUpdate returns, while the HMS client first asks the
        // AppGallery server.
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        val offer = JosApps.published?.takeIf { it.versionCode_ > installed }
        // Status 3: no newer version.
        callback.onUpdateInfo(
            if (offer != null) Intent().putExtra("updatesdk_update_info", offer) else Intent().putExtra("status", 3)
        )
    }

    /** The store's update dialog is not rebuilt: nothing is shown. */
    fun showUpdateDialog(context: Context, info: ApkUpgradeInfo, forceUpdate: Boolean) = Unit
}
