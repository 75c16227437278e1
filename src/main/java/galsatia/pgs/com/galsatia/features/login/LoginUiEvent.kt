/*
 * Progress events; ShowProgress defaults its text to StyleIds.loading and also allows null.
 */
package galsatia.pgs.com.galsatia.features.login

import app.resources.StyleIds

sealed class LoginUiEvent{
    data class ShowProgress(val text: Int? = StyleIds.loading) : LoginUiEvent()
    data object HideProgress : LoginUiEvent()
 }
