/*
 * Holds the picker's shared state. Loading of the device's images starts as soon as the view model
 * is created, and the outcome is published through pickerState. mediaItems is the list of items
 * the picker has picked so far.
 */
package app.mediapicker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mediapicker.model.PickerState
import app.mediapicker.model.Status
import callbacks.LoadListener
import config.CaptureConfig
import model.MediaItem

/** Loads the device's images once and holds them for the picker's folder and media grids, and the items picked so far. */
class MediaPickerViewModel(application: Application) : AndroidViewModel(application) {
    val captureConfig: CaptureConfig = CaptureConfig.defaultConfig()
    /**
     * Starts as Loading, so observers see a loading state until the query reports back.
     */
    val pickerState = MutableLiveData(PickerState(Status.Loading))
    val mediaItems = MutableLiveData(ArrayList<MediaItem>())
    private val loader = ImageLoader(application)

    init {
        // postValue is used because it may be called from any thread, so the listener does not
        // have to run on the main thread.
        loader.queryImages(object : LoadListener {
            override fun onSuccess(media: ArrayList<MediaItem>) {
                pickerState.postValue(PickerState(Status.Loaded, media))
            }

            override fun onError(error: Throwable) {
                pickerState.postValue(PickerState(Status.Failed(error)))
            }
        })
    }

    /**
     * Pending loads are cancelled when the owning screen is finished for good.
     */
    override fun onCleared() {
        loader.cancelAll()
    }
}

class PickerViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * Whatever class is asked for, a MediaPickerViewModel is built. Class.cast throws
     * ClassCastException when the requested type cannot hold it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(MediaPickerViewModel(application))!!
}
