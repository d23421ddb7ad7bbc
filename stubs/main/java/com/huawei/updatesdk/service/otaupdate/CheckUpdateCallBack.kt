// Stand-in for the Huawei HMS update SDK's check callback (see com/huawei/hms/jos/JosApps.kt and README "Stand-ins").
package com.huawei.updatesdk.service.otaupdate

import android.content.Intent

interface CheckUpdateCallBack {
    fun onUpdateInfo(intent: Intent?)
    fun onMarketInstallInfo(intent: Intent?)
    fun onMarketStoreError(responseCode: Int)
    fun onUpdateStoreError(responseCode: Int)
}
