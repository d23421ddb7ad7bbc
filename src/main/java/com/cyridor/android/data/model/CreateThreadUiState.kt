package com.cyridor.android.data.model

/**
 * UI State for Create Thread Screen
 * Manages the state of the create thread form and its validation
 */
data class CreateThreadUiState(
    // Content fields
    val isLoading: Boolean = false,
    val title: String = "",
    val content: String = "",
    val selectedCategory: Category? = null,
    val price: Double? = null,
    val stock: Int? = null,
    val shippingFee: Double? = null,
    val location: String? = null,
    val images: List<ImageItem> = emptyList(),

    // UI state
    val isDraft: Boolean = false,
    val validationErrors: Map<String, String> = emptyMap(),
    val errorMessage: String? = null,

    // Error details
    val errorCode: String? = null,
    val errorDetails: String? = null,
    val errorSuggestion: String? = null,

    // Publishing state
    val isPublishing: Boolean = false,
    val isSavingDraft: Boolean = false,
    val canSubmit: Boolean = false,

    // Unsaved changes tracking
    val hasUnsavedChanges: Boolean = false,

    // Location permission state
    val locationPermissionState: LocationPermissionState = LocationPermissionState.NOT_REQUESTED,
    val currentLocation: UserLocation? = null,
    val showLocationRationale: Boolean = false,
    val isLocating: Boolean = false,
    val locationError: String? = null,

    // Location permission tracking
    val hasShownLocationRationale: Boolean = false,
    val hasUserDeclinedLocationPermission: Boolean = false,

    // Storage permission state
    val storagePermissionState: StoragePermissionState = StoragePermissionState.NOT_REQUESTED,
    val showStorageRationale: Boolean = false,
    val hasShownStorageRationale: Boolean = false,
    val hasUserDeclinedStoragePermission: Boolean = false,

    // Exit confirmation
    val showExitConfirmDialog: Boolean = false
) {
    /**
     * Get the current number of images
     */
    val imageCount: Int
        get() = images.size

    /**
     * Get remaining image slots
     */
    val remainingImageSlots: Int
        get() = 9 - imageCount

    /**
     * Get display text for current location
     */
    val locationDisplayText: String
        get() {
            // A fixed prompt is shown whenever currentLocation is null, so the field never
            // displays an empty or "null" label before a location has been obtained.
            return when {
                // currentLocation is a val, so this null check smart-casts it and its fields can
                // be read without safe calls. Province and city are joined by one space, e.g.
                // province "Guangdong" and city "Shenzhen" give "Guangdong Shenzhen".
                currentLocation != null -> {
                    "${currentLocation.province} ${currentLocation.city}"
                }
                else -> "点击获取位置"
            }
        }

    /**
     * Check if form is valid
     */
    val isFormValid: Boolean
        get() = title.trim().length >= 2 &&
                content.trim().length >= 4 &&
                selectedCategory != null &&
                images.isNotEmpty() &&
                validationErrors.isEmpty()
}
