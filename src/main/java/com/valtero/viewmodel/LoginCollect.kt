/*
 * Emits a received user to the LiveData scope as a success state.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.State
import com.valtero.model.User

internal suspend fun LiveDataScope<State<User>>.loginCollect(user: User) {
    emit(State.success(user))
}
