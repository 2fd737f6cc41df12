/*
 * Applies a sign-up initial response to the view model. With code 200, an empty zone list sets the
 * state to Closed; otherwise info and zones are stored and the state becomes Success. Any other
 * code sets Error.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResSignUpInitial

internal suspend fun SignUpViewModel.apiGetSignUpInitialCollect(message: BaseResponseMessage<ResSignUpInitial>) {
    if (message.code == 200) {
        if (message.item.zones.isEmpty()) {
            _signUpUiState.value = SignUpFormUiState.Closed
            return
        }

        info = message.item.info

        _zones.clear()
        _zones.addAll(message.item.zones)

        // A single zone is preselected before filterVehicle runs.
        if (_zones.size == 1) {
            selectedZone = _zones[0].desc
            selectedProvinceId = _zones[0].id.toInt()
            filterVehicle()
        }

        _signUpUiState.value = SignUpFormUiState.Success
    } else {
        _signUpUiState.value = SignUpFormUiState.Error(message.desc)
    }
}
