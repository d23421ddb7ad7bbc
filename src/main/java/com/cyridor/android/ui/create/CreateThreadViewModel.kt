/*
 * Holds the state of the thread-creation form and changes it in response to UI events. Every
 * change goes through handleEvent, which replaces the immutable CreateThreadUiState held in
 * mutableUiState with a modified copy. Edits to title, content, category, price, stock and the
 * image list call validateForm, so validationErrors and isValid stay in step with the fields.
 * Construction reads the current location and storage permissions and the persisted "declined"
 * flags into that state. The decline flags are written to SharedPreferences, so a refusal is
 * remembered across new instances of the view model.
 */
package com.cyridor.android.ui.create

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.CreateThreadEvent
import com.cyridor.android.data.model.CreateThreadUiState
import com.cyridor.android.data.model.ImageItem
import com.cyridor.android.data.model.LocationPermissionState
import com.cyridor.android.data.model.StoragePermissionState
import com.cyridor.android.data.model.UserLocation
import com.cyridor.android.data.model.ValidationError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repository.ThreadRepository

class CreateThreadViewModel(
    private val repository: ThreadRepository,
    private val context: Context
) : ViewModel() {

    /**
     * Private preference store that holds only the two "user declined" flags, so a refusal is
     * still known the next time the screen is created.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "CreateThreadPrefs",
        Context.MODE_PRIVATE
    )

    /**
     * Single source of truth for the screen; every writer replaces the whole value with a copy,
     * never mutating it in place.
     */
    private val mutableUiState = MutableStateFlow(CreateThreadUiState())
    val uiState: StateFlow<CreateThreadUiState> = mutableUiState.asStateFlow()

    private val mutablePendingValue = MutableStateFlow<Any?>(null)
    val pendingValue: StateFlow<Any?> = mutablePendingValue.asStateFlow()

    private val mutableListState = MutableStateFlow<List<ImageItem>>(emptyList())
    val listState: StateFlow<List<ImageItem>> = mutableListState.asStateFlow()

    init {
        // Either location grant is enough; at startup the state is GRANTED or NOT_REQUESTED and is
        // never DENIED, because DENIED is only set by the LocationPermissionDenied event.
        val fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        
        val locationState = when {
            fineLocation || coarseLocation -> LocationPermissionState.GRANTED
            else -> LocationPermissionState.NOT_REQUESTED
        }
        
        // Each copy below builds on the value written by the previous one, so the three updates
        // must stay sequential to keep all fields.
        mutableUiState.value = mutableUiState.value.copy(
            locationPermissionState = locationState
        )
        
        // Any granted permission counts as granted; otherwise any denied one counts as denied
        val storageState = when {
            ContextCompat.checkSelfPermission(
                context, 
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context, 
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context, 
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> StoragePermissionState.GRANTED
            ContextCompat.checkSelfPermission(
                context, 
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                context, 
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                context, 
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED -> StoragePermissionState.DENIED
            else -> StoragePermissionState.NOT_REQUESTED
        }
        
        mutableUiState.value = mutableUiState.value.copy(
            storagePermissionState = storageState
        )
        
        // Both flags default to false, so a fresh install shows the rationale and permission
        // dialogs normally.
        val userDeclinedLocation = prefs.getBoolean("user_declined_location_permission", false)
        val userDeclinedStorage = prefs.getBoolean("user_declined_storage_permission", false)
        mutableUiState.value = mutableUiState.value.copy(
            userDeclinedLocationPermission = userDeclinedLocation,
            userDeclinedStoragePermission = userDeclinedStorage
        )
    }

    /**
     * Clears only errorMessage; locationError and validationErrors are left as they are.
     */
    fun clearError() {
        mutableUiState.value = mutableUiState.value.copy(errorMessage = null)
    }

    /**
     * Dispatches one UI event to a state update; events that edit validated fields re-run
     * validateForm right after the copy so errors reflect the new value.
     */
    fun handleEvent(event: CreateThreadEvent) {
        when (event) {
            is CreateThreadEvent.UpdateTitle -> {
                mutableUiState.value = mutableUiState.value.copy(
                    title = event.title,
                    isDirty = true
                )
                validateForm()
            }
            is CreateThreadEvent.UpdateContent -> {
                mutableUiState.value = mutableUiState.value.copy(
                    content = event.content,
                    isDirty = true
                )
                validateForm()
            }
            is CreateThreadEvent.SelectCategory -> {
                mutableUiState.value = mutableUiState.value.copy(
                    selectedCategory = event.category,
                    isDirty = true
                )
                validateForm()
            }
            is CreateThreadEvent.UpdatePrice -> {
                mutableUiState.value = mutableUiState.value.copy(
                    price = event.price,
                    isDirty = true
                )
                validateForm()
            }
            is CreateThreadEvent.UpdateStock -> {
                mutableUiState.value = mutableUiState.value.copy(
                    stock = event.stock,
                    isDirty = true
                )
                validateForm()
            }
            is CreateThreadEvent.UpdateShippingFee -> {
                // No validateForm call here, because validateForm does not check shippingFee.
                mutableUiState.value = mutableUiState.value.copy(
                    shippingFee = event.fee,
                    isDirty = true
                )
            }
            is CreateThreadEvent.UpdateLocation -> {
                // Sets the manually entered location field; GPS results go to userLocation through
                // onLocationUpdated instead.
                mutableUiState.value = mutableUiState.value.copy(
                    location = event.location,
                    isDirty = true
                )
            }
            is CreateThreadEvent.AddImage -> {
                val currentItems = mutableUiState.value.images.toMutableList()
                // At 9 images further adds are ignored silently, without marking the form dirty;
                // this matches the IMAGES_TOO_MANY limit in validateForm.
                if (currentItems.size < 9) {
                    // A random UUID gives each image its own id, so RemoveImage can target one
                    // copy even if the same uri is added twice.
                    val imageItem = ImageItem(
                        id = java.util.UUID.randomUUID().toString(),
                        uri = event.uri
                    )
                    currentItems.add(imageItem)
                    mutableUiState.value = mutableUiState.value.copy(
                        images = currentItems,
                        isDirty = true
                    )
                    validateForm()
                }
            }
            is CreateThreadEvent.RemoveImage -> {
                val currentItems = mutableUiState.value.images.toMutableList()
                // An unknown id removes nothing, but the form is still marked dirty and
                // revalidated.
                currentItems.removeAll { it.id == event.id }
                mutableUiState.value = mutableUiState.value.copy(
                    images = currentItems,
                    isDirty = true
                )
                validateForm()
            }
            is CreateThreadEvent.ReorderImages -> {
                val fromIndex = event.fromIndex
                val toIndex = event.toIndex
                val currentItems = mutableUiState.value.images.toMutableList()
                // Out-of-range indices leave the list untouched; no revalidation is needed since
                // the image count does not change.
                if (fromIndex in currentItems.indices && toIndex in currentItems.indices) {
                    // Remove-then-insert moves one item: [A,B,C] from 0 to 2 becomes [B,C] and
                    // then [B,C,A].
                    val item = currentItems.removeAt(fromIndex)
                    currentItems.add(toIndex, item)
                    mutableUiState.value = mutableUiState.value.copy(
                        images = currentItems,
                        isDirty = true
                    )
                }
            }
            is CreateThreadEvent.SetDraftMode -> {
                mutableUiState.value = mutableUiState.value.copy(isDraft = event.isDraft)
            }
            CreateThreadEvent.PublishThread -> {
                // Validation runs first so the error check below sees the current fields, not a
                // stale result from an earlier edit.
                validateForm()
                if (mutableUiState.value.validationErrors.isEmpty()) {
                    viewModelScope.launch {}
                }
            }
            CreateThreadEvent.SaveDraft -> {
                viewModelScope.launch {}
            }
            CreateThreadEvent.ValidateForm -> {
                validateForm()
            }
            CreateThreadEvent.ClearError -> {
                clearError()
            }
            CreateThreadEvent.DismissError -> {
                clearError()
            }
            CreateThreadEvent.LoadCategories -> {
                viewModelScope.launch {}
            }
            CreateThreadEvent.LoadDraft, CreateThreadEvent.ClearDraft -> {
            }
            CreateThreadEvent.RequestLocationPermission -> {
                mutableUiState.value = mutableUiState.value.copy(showLocationRationale = true)
            }
            // The state must be set to GRANTED before startLocationUpdates, whose guard would
            // otherwise return immediately.
            CreateThreadEvent.LocationPermissionGranted -> {
                mutableUiState.value = mutableUiState.value.copy(
                    locationPermissionState = LocationPermissionState.GRANTED
                )
                startLocationUpdates()
            }
            CreateThreadEvent.LocationPermissionDenied -> {
                mutableUiState.value = mutableUiState.value.copy(
                    locationPermissionState = LocationPermissionState.DENIED,
                    locationError = "位置权限被拒绝，无法获取位置信息"
                )
            }
            CreateThreadEvent.StartLocationUpdate -> {
                startLocationUpdates()
            }
            is CreateThreadEvent.LocationUpdated -> {
                onLocationUpdated(event.location)
            }
            is CreateThreadEvent.LocationError -> {
                setLocationError(event.error)
            }
            CreateThreadEvent.ShowLocationRationale -> {
                mutableUiState.value = mutableUiState.value.copy(showLocationRationale = true)
            }
            // Records the dismissal only in memory, unlike UserDeclinedLocationPermission, which
            // also persists its flag.
            CreateThreadEvent.DismissLocationRationale -> {
                mutableUiState.value = mutableUiState.value.copy(
                    showLocationRationale = false,
                    hasDismissedLocationRationale = true
                )
            }
            CreateThreadEvent.UserDeclinedLocationPermission -> {
                // apply() writes asynchronously; the in-memory flag is set right after, so the UI
                // does not wait for the disk write.
                prefs.edit().putBoolean("user_declined_location_permission", true).apply()
                mutableUiState.value = mutableUiState.value.copy(
                    showLocationRationale = false,
                    userDeclinedLocationPermission = true
                )
            }
            CreateThreadEvent.RequestStoragePermission -> {
                mutableUiState.value = mutableUiState.value.copy(showStoragePermissionDialog = true)
            }
            CreateThreadEvent.StoragePermissionGranted -> {
                mutableUiState.value = mutableUiState.value.copy(
                    storagePermissionState = StoragePermissionState.GRANTED
                )
            }
            CreateThreadEvent.StoragePermissionDenied -> {
                mutableUiState.value = mutableUiState.value.copy(
                    storagePermissionState = StoragePermissionState.DENIED
                )
            }
            CreateThreadEvent.ShowStorageRationale -> {
                mutableUiState.value = mutableUiState.value.copy(showStoragePermissionDialog = true)
            }
            CreateThreadEvent.DismissStorageRationale -> {
                mutableUiState.value = mutableUiState.value.copy(
                    showStoragePermissionDialog = false,
                    hasDismissedStorageRationale = true
                )
            }
            CreateThreadEvent.UserDeclinedStoragePermission -> {
                // Same persistence as the location decline, under its own key, so the two
                // permissions are remembered independently.
                prefs.edit().putBoolean("user_declined_storage_permission", true).apply()
                mutableUiState.value = mutableUiState.value.copy(
                    showStoragePermissionDialog = false,
                    userDeclinedStoragePermission = true
                )
            }
            CreateThreadEvent.ShowExitConfirmDialog -> {
                mutableUiState.value = mutableUiState.value.copy(showExitConfirmDialog = true)
            }
            CreateThreadEvent.DismissExitConfirmDialog -> {
                mutableUiState.value = mutableUiState.value.copy(showExitConfirmDialog = false)
            }
            CreateThreadEvent.SaveDraftAndExit -> {
                viewModelScope.launch {}
            }
            CreateThreadEvent.ExitWithoutSaving -> {
                // Only the dirty flag and dialog are reset; the entered fields and images stay in
                // the state.
                mutableUiState.value = mutableUiState.value.copy(
                    isDirty = false,
                    showExitConfirmDialog = false
                )
            }
        }
    }

    /**
     * Ends any locating in progress along with recording the error, so a spinner tied to
     * isLocating stops.
     */
    private fun setLocationError(error: String) {
        mutableUiState.value = mutableUiState.value.copy(
            isLocating = false,
            locationError = error
        )
    }

    /**
     * A successful fix clears any earlier locationError and counts as an edit to the form.
     */
    private fun onLocationUpdated(location: UserLocation) {
        mutableUiState.value = mutableUiState.value.copy(
            userLocation = location,
            isLocating = false,
            locationError = null,
            isDirty = true
        )
    }

    private fun startLocationUpdates() {
        // Does nothing unless permission is already GRANTED, so StartLocationUpdate has no effect
        // before a grant.
        if (mutableUiState.value.locationPermissionState != LocationPermissionState.GRANTED) {
            return
        }
        
        viewModelScope.launch {
        }
    }

    /**
     * Rebuilds the error map from scratch on every call, so an error disappears as soon as its
     * field passes; keys are "title", "content", "category" and "images", and a passing field has
     * no key.
     */
    fun validateForm() {
        // The result is copied from this snapshot, so the whole state is written back as it was
        // read here plus the new errors.
        val state = mutableUiState.value
        val errors = mutableMapOf<String, String>()

        // Checks run in order and only the first failure per field is kept: "   " is TITLE_EMPTY,
        // "a" is TITLE_TOO_SHORT, and 101 characters is TITLE_TOO_LONG.
        if (state.title.isBlank()) {
            errors["title"] = ValidationError.TITLE_EMPTY.message
        } else if (state.title.length < 2) {
            errors["title"] = ValidationError.TITLE_TOO_SHORT.message
        } else if (state.title.length > 100) {
            errors["title"] = ValidationError.TITLE_TOO_LONG.message
        }

        // Length counts whitespace: "ab  " is not blank and has length 4, so it passes, while
        // "abc" fails as too short.
        if (state.content.isBlank()) {
            errors["content"] = ValidationError.CONTENT_EMPTY.message
        } else if (state.content.length < 4) {
            errors["content"] = ValidationError.CONTENT_TOO_SHORT.message
        }

        if (state.selectedCategory == null) {
            errors["category"] = ValidationError.CATEGORY_REQUIRED.message
        }

        if (state.images.isEmpty()) {
            errors["images"] = ValidationError.IMAGES_REQUIRED.message
        } else if (state.images.size > 9) {
            errors["images"] = ValidationError.IMAGES_TOO_MANY.message
        }

        // isValid is true only when no field produced an error.
        mutableUiState.value = state.copy(
            validationErrors = errors,
            isValid = errors.isEmpty()
        )
    }
}
