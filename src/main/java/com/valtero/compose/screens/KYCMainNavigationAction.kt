/*
 * Runs the main continue action of the KYC flow. When registration is offline, it first logs a
 * complete_training_selection event with vehicle type, area, pdpaQuestion2 and appointment time.
 * It then always navigates, to the user-info route if online or to offline/new_user otherwise.
 */
package com.valtero.compose.screens

import androidx.navigation.NavController
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import com.valtero.utils.KYCPages
import com.valtero.viewmodel.KYCViewModel

class KYCMainNavigationAction(
    private val viewModel: KYCViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        if (viewModel.registrationOnline.not()) {

            val params = ParametersBuilder()


            params.param("vehicle_type", viewModel.evidenceInfo?.vehicleType ?: "")
            params.param("area", viewModel.evidenceInfo?.provinceNameRegister ?: "")

            // Logged as "true" only when the value is 1; null evidence gives "false".
            params.param("pdpaQuestion2", (viewModel.evidenceInfo?.pdpaQuestion2 == 1).toString())


            params.param(
                "appointment_datetime",
                viewModel.selectedSchedule?.startDateTime ?: ""
            )



            Firebase.analytics.logEvent("complete_training_selection", params.bundle)
        }
        navController.navigate(
            if (viewModel.registrationOnline) KYCPages.USER_INFO.route else "offline/new_user"
        )
    }
}
