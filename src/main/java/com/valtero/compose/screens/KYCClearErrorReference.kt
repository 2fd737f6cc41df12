/*
 * A function object that hands a text field id to the view model, which clears that field's error.
 */
package com.valtero.compose.screens

import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId

internal class KYCClearErrorReference(private val viewModel: KYCViewModel) :
    (TextFieldId) -> Unit {
    override fun invoke(textFieldId: TextFieldId) {
        viewModel.clearErrorByTextFieldId(textFieldId)
    }
}
