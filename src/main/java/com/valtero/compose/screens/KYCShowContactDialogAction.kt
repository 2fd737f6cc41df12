/*
 * Opens the contact dialog by setting the view model's showContactDialog value to true.
 */
package com.valtero.compose.screens

import com.valtero.viewmodel.KYCViewModel

class KYCShowContactDialogAction(
    private val viewModel: KYCViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showContactDialog.value = true
    }
}
