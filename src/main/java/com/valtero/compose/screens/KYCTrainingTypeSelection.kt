/*
 * Sets the online flag from the chosen training type: the first trainingType entry means offline,
 * and any other means online.
 */
package com.valtero.compose.screens

import com.valtero.viewmodel.KYCViewModel

class KYCTrainingTypeSelection(
    private val viewModel: KYCViewModel,
    private val trainingType: List<String>
) : (String) -> Unit {
    override fun invoke(selectedType: String) {
        viewModel.registrationOnline = selectedType != trainingType[0]
    }
}
