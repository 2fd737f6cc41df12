/*
 * Lets a caller clear one text field's error on the view model by passing the field's id.
 */
package com.valtero.compose.screens

import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId

private class OtherInfoClearError16(private val viewModel: KYCViewModel) : (TextFieldId) -> Unit {
    override fun invoke(textFieldId: TextFieldId) {
        viewModel.clearErrorByTextFieldId(textFieldId)
    }
}
