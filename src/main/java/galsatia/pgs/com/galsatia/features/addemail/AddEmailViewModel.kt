/*
 * Drives a two-step email sign-in. sendEmail asks the backend to send a code and, when no account
 * exists yet, keeps the address in SavedStateHandle. submitCode then reads that address back,
 * verifies the code and clears the address on success. Progress is exposed as isLoading, while
 * one-off results and errors go out through two shared flows. The assisted flag decides whether
 * verification should also try to log in to the default itinerary.
 */
package galsatia.pgs.com.galsatia.features.addemail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.itinerary3.ItineraryLoginManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import app.resources.StyleIds
import app.stays.ItineraryResult
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

/**
 * Add email ViewModel.
 */
class AddEmailViewModel
/**
 * Only shouldTryToLoginDefaultItinerary comes from the caller through Factory; the other
 * parameters are injected.
 */
@AssistedInject
constructor(
  @Assisted val shouldTryToLoginDefaultItinerary: Boolean,
  private val mainRepository: ItineraryLoginManager,
  private val savedStateHandle: SavedStateHandle,
  private val logger: Logger,
) : ViewModel() {

  // region Public ---------------------------------------------------------------------------------
  private val _isLoading = MutableStateFlow(false)
  val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

  // There is no replay, so events emitted while nothing collects are lost. The one-slot buffer
  // lets tryEmit pass a single event to a slow collector without suspending.
  private val _emailEvents = MutableSharedFlow<AddEmailEvent>(extraBufferCapacity = 1)
  val emailEventFlow = _emailEvents.asSharedFlow()

  private val _errors = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 1)
  val errorFlow = _errors.asSharedFlow()

  // Empty when no code has been requested yet, and again after a successful verification.
  val savedEmail: String get() = savedStateHandle.get<String>(EMAIL_KEY) ?: ""

  /**
   * Submit verification code for the saved email
   */
  fun submitCode(code: String) {
    viewModelScope.launch {
      // Non-numeric input such as "12a" fails here and reports an invalid code without calling the
      // backend.
      val codeNumber = code.toLongOrNull()
      if (codeNumber == null) {
        logger.logMessage("Couldn't parse code: $code")
        _errors.tryEmit(ErrorMessage.Res(StyleIds.INVALID_CODE_ERROR))
        return@launch
      }
      // Get email from saved instance state
      val email = savedStateHandle.get<String>(EMAIL_KEY)
      // Only a successful sendEmail stores the address, so submitting a code before that reports a
      // generic error.
      if (email == null) {
        logger.logMessage("Email from savedStateHandle was null")
        _errors.tryEmit(ErrorMessage.Res(StyleIds.GENERIC_ERROR))
        return@launch
      }

      _isLoading.update { true }
      val result =
        mainRepository.verifyEmailCode(email, codeNumber, shouldTryToLoginDefaultItinerary)
      // On success the stored address is cleared. A found itinerary is handed to the screen, while
      // not found goes straight to opening the itinerary.
      result.onSuccess { itineraryResult ->
        // Clear email from instance state after successful operation
        savedStateHandle[EMAIL_KEY] = null
        when (itineraryResult) {
          is ItineraryResult.Found -> _emailEvents.tryEmit(
            AddEmailEvent.Code.ItineraryFound(
              itineraryResult,
            ),
          )
          is ItineraryResult.NotFound -> openItinerary()
        }
      }
      // HTTP 429 maps to a retryable too-many-requests message. Every other failure is shown as an
      // invalid code.
      result.exceptionOrNull()?.let { throwable ->
        _errors.tryEmit(
          when {
            throwable is GalsatiaApiException && throwable.status == 429 -> ErrorMessage.Res(
              StyleIds.TOO_MANY_REQUESTS_ERROR,
              canRetry = true,
            )
            else -> ErrorMessage.Res(StyleIds.INVALID_CODE_ERROR)
          },
        )
      }
      _isLoading.update { false }
    }
  }

  /**
   * Send email
   */
  fun sendEmail(email: String) {
    viewModelScope.launch {
      _isLoading.update { true }
      val result = mainRepository.requestEmail(email)
      result.onSuccess { response ->
        if (response.accountExists) {
          _errors.tryEmit(ErrorMessage.Res(StyleIds.ACCOUNT_EXISTS_ERROR))
        } else {
          // Save email to instance state
          savedStateHandle[EMAIL_KEY] = email
          _emailEvents.tryEmit(AddEmailEvent.Email.CodeSent)
        }
      }

      result.exceptionOrNull()?.let { throwable ->
        _errors.tryEmit(
          when (val errorResponse = (throwable as? GalsatiaApiException)?.errorResponse) {
            null -> ErrorMessage.Res(
              StyleIds.GENERIC_ERROR,
            )

            else -> ErrorMessage.Text(errorResponse.message)
          },
        )
      }
      _isLoading.update { false }
    }
  }

  /**
   * Emits event to open the itinerary
   */
  fun openItinerary() {
    _emailEvents.tryEmit(AddEmailEvent.Code.OpenItinerary)
  }

  @AssistedFactory
  interface Factory {
    fun create(shouldTryToLoginDefaultItinerary: Boolean): AddEmailViewModel
  }

  companion object {
    private const val EMAIL_KEY = "EMAIL_KEY"
  }
  // endregion --------------------------------------------------------------------------------------
}
