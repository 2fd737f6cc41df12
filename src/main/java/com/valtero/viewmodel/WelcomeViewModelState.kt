package com.valtero.viewmodel

/**
 * An internal representation of the Welcome state, in a raw form
 */
data class WelcomeViewModelState(
    val isLoading: Boolean = false,
    val username: String = "",
    val password: String = "",
    val loadingMessage: String = "",
) {

    /**
     * Converts this [WelcomeViewModelState] into a more strongly typed [WelcomeUiState] for driving
     * the ui.
     */
    fun toUiState(): WelcomeUiState = if (isLoading) {
        // While loading, username and password are left out of the UI state but kept here.
        WelcomeUiState.Loading(loadingMessage)
    } else {
        WelcomeUiState.SignIn(username, password)
    }
}
