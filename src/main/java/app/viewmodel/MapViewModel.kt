/*
 * Base view model that launches coroutines in viewModelScope with a handler that posts any failure
 * to one errors LiveData. It also keeps a Glide request for the itinerary background in Compose
 * state. The init block follows itinerary changes for the view model's life and replaces that
 * request whenever a background is present.
 */
package app.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.ErrorEvent
import app.itinerary5.ImageLoader
import app.sync.ItinerarySyncManager
import com.bumptech.glide.RequestBuilder
import android.graphics.drawable.Drawable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Base ViewModel that loads the itinerary background image and reports coroutine errors. */
abstract class MapViewModel(
    glideLoader: ImageLoader,
    val itineraryRepository: ItinerarySyncManager,
) : ViewModel() {
    /**
     * Single store behind mutableErrors and errorEvents, which both return this same object.
     */
    val errors: MutableLiveData<ErrorEvent> = MutableLiveData()

    /** The name the view models that extend this one post their errors under. */
    protected val mutableErrors: MutableLiveData<ErrorEvent> get() = errors

    val errorEvents: LiveData<ErrorEvent>
        get() = errors

    /**
     * Compose state, so readers recompose when it changes; null until the first background
     * arrives.
     */
    var requestManager: RequestBuilder<Drawable>? by mutableStateOf(null)
        private set

    /** Run [block], redirecting exceptions to [errors]. */
    fun errorHandlingCoroutineScope(launchCode: Int? = null,
                                    block: suspend CoroutineScope.() -> Unit): Job {
        // An uncaught exception from block reaches handleException instead of crashing the app;
        // cancellations are not passed to handlers.
        return viewModelScope.launch(ErrorHandler(this, launchCode), block = block)
    }

    /** The name the view models that extend this one launch under; see [errorHandlingCoroutineScope]. */
    protected fun launchSafely(launchCode: Int? = null, block: suspend CoroutineScope.() -> Unit): Job =
        errorHandlingCoroutineScope(launchCode, block)

    private class ErrorHandler(private val viewModel: MapViewModel,
                               private val launchCode: Int?) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            // Unwraps one level: a RuntimeException wrapping an IOException is reported as the
            // IOException.
            val cause = exception.cause ?: exception
            viewModel.errors.value = ErrorEvent(launchCode to cause)
        }
    }

    init {
        viewModelScope.launch {
            itineraryRepository.observeItineraryChanges().collect { images ->
                images.background?.let {
                    // A null background skips this step, so the previous request stays in place.
                    requestManager = glideLoader.load(it, true)
                }
            }
        }
    }
}
