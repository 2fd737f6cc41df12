/*
 * Wraps a received OTP regeneration response in a success state, whatever its code, and emits it
 * to the LiveData scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResRegenOTP
import com.valtero.model.State

internal suspend fun LiveDataScope<State<BaseResponseMessage<ResRegenOTP>>>.regenOtpCollect(message: BaseResponseMessage<ResRegenOTP>) {
    emit(State.success(message))
}
