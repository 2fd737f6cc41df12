/*
 * Sign-up form states: closed, loading, succeeded, or failed carrying a message.
 */
package com.valtero.viewmodel

sealed class SignUpFormUiState {
    object Closed : SignUpFormUiState()
    object Loading : SignUpFormUiState()
    data class Error(val errMsg: String) : SignUpFormUiState()
    object Success : SignUpFormUiState()
}
