package com.valtero.viewmodel

/**
 * A screen is either loading with a message or showing sign-in.
 */
sealed interface WelcomeUiState {
    data class Loading(val loadingMessage: String) : WelcomeUiState

    data class SignIn(val username: String, val password: String) : WelcomeUiState
}
