// Stand-in for the Huawei HMS update SDK's update info (see com/huawei/hms/jos/JosApps.kt and README "Stand-ins").
package com.huawei.updatesdk.service.appmgr.bean

import java.io.Serializable

class ApkUpgradeInfo(@JvmField var version_: String?, @JvmField var versionCode_: Int) : Serializable
