/*
 * Defines the closed set of inputs for a thread-creation form: field edits, image changes, publish
 * and draft actions, dialogs, and storage and location permission steps. Singleton objects carry
 * no data, while data classes carry the value the event reports. Nothing here checks a payload, so
 * any range check must happen where the events are handled.
 */
package com.cyridor.android.data.model

import android.net.Uri

/**
 * Being sealed, a `when` over this type can be exhaustive, so each new subtype makes such a `when`
 * fail to compile until it gets a branch.
 */
sealed class CreateThreadEvent {
    /**
     * Objects are single instances, so two of these events are always equal; data classes compare
     * by their payload.
     */
    object LoadCategories : CreateThreadEvent()
    data class SelectCategory(val category: Category) : CreateThreadEvent()
    data class UpdateTitle(val title: String) : CreateThreadEvent()
    data class UpdateContent(val content: String) : CreateThreadEvent()
    /**
     * Any Double, including negative or NaN, can be built here.
     */
    data class UpdatePrice(val price: Double) : CreateThreadEvent()
    data class UpdateStock(val stock: Int) : CreateThreadEvent()
    data class UpdateLocation(val location: String) : CreateThreadEvent()
    data class AddImage(val uri: Uri) : CreateThreadEvent()
    /**
     * Images are removed by a string id, not by the Uri passed to AddImage.
     */
    data class RemoveImage(val id: String) : CreateThreadEvent()
    data class SetDraftMode(val isDraft: Boolean) : CreateThreadEvent()
    data class UpdateShippingFee(val fee: Double) : CreateThreadEvent()
    /**
     * Both indices are unchecked Ints, so negative or out-of-range values can be sent.
     */
    data class ReorderImages(val fromIndex: Int, val toIndex: Int) : CreateThreadEvent()
    
    object PublishThread : CreateThreadEvent()
    object SaveDraft : CreateThreadEvent()
    object ValidateForm : CreateThreadEvent()
    object DismissError : CreateThreadEvent()
    object ClearError : CreateThreadEvent()
    
    // 存储权限相关事件
    object RequestStoragePermission : CreateThreadEvent()
    object StoragePermissionGranted : CreateThreadEvent()
    object StoragePermissionDenied : CreateThreadEvent()
    object UserDeclinedStoragePermission : CreateThreadEvent()
    object ShowStorageRationale : CreateThreadEvent()
    object DismissStorageRationale : CreateThreadEvent()
    
    // 返回和退出交互事件
    object ShowExitConfirmDialog : CreateThreadEvent()
    object DismissExitConfirmDialog : CreateThreadEvent()
    object SaveDraftAndExit : CreateThreadEvent()
    object ExitWithoutSaving : CreateThreadEvent()
    
    // 定位权限相关事件
    object RequestLocationPermission : CreateThreadEvent()
    object LocationPermissionGranted : CreateThreadEvent()
    object LocationPermissionDenied : CreateThreadEvent()
    object UserDeclinedLocationPermission : CreateThreadEvent()
    object ShowLocationRationale : CreateThreadEvent()
    object DismissLocationRationale : CreateThreadEvent()
    object ClearDraft : CreateThreadEvent()
    object LoadDraft : CreateThreadEvent()
    
    // 定位相关事件
    object StartLocationUpdate : CreateThreadEvent()
    data class LocationUpdated(val location: UserLocation) : CreateThreadEvent()
    /**
     * Reports a failure only as a message string.
     */
    data class LocationError(val error: String) : CreateThreadEvent()
}
