/*
 * Emits a loading state to the LiveData scope for login.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.State
import com.valtero.model.User

internal suspend fun LiveDataScope<State<User>>.loginOnStart() {
    emit(State.loading())
}
