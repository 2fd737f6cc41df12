package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.TrackedScreen
import com.valtero.compose.theme.secondaryButton
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.errorColor
import com.valtero.viewmodel.KYCViewModel
import kotlinx.collections.immutable.toImmutableList

/**
 * KYC Offline Screen
 *
 * Shows the selected offline schedule and the documents to prepare, with actions to
 * contact the admin or cancel the registration.
 *
 * @param viewModel KYC screen VM (holds the selected schedule and contact dialog state)
 * @param onLocationClick Callback receiving a pair of coordinates from the schedule content
 * @param onCancelRegistration Callback triggered when driver cancels the registration
 */
@Composable
fun KYCDocumentOfflineScreen(
    viewModel: KYCViewModel,
    onLocationClick: ((Double, Double) -> Unit)? = null,
    onCancelRegistration: () -> Unit
) {
    // Re-read from resources on every recomposition of this function.
    val offlineList = stringArrayResource(R.array.prepare_documents_offline).toList()
    TrackedScreen("prepare_document_page")
    // In the column, background comes before verticalScroll so it fills the whole viewport, while
    // innerPadding and navigation-bar padding come after it and scroll with the content.
    Scaffold(
        topBar = { KYCVideoUploadTopBar() },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor())
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // onLocationClick is passed through as is, including when it is null.
            OfflineScheduleContent(viewModel.selectedSchedule, onLocationClick)

            Divider(color = Color.LightGray, thickness = 1.dp)

            // Converted to an immutable list because Compose treats ImmutableList as a stable
            // parameter, unlike the plain List built above.
            DocumentContent(offlineList.toImmutableList(), false, null)

            // Primary action — call admin
            Button(
                onClick = remember(viewModel) {
                    {
                        // The click handler is remembered per viewModel, so the Button keeps the
                        // same onClick across recompositions and only gets a new one when the
                        // viewModel changes. The analytics event is logged before the dialog flag
                        // is raised.
                        AnalyticsEvent.contactAdmin(viewModel.context)
                        // This screen only sets the flag to true and never resets it.
                        viewModel.showContactDialog.value = true
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text("Contacter l'administrateur")
            }

            // Secondary outlined action — cancel registration
            OutlinedButton(
                onClick = remember(onCancelRegistration) { { onCancelRegistration() } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = errorColor()
                )
            ) {
                Text(
                    text = "Annuler l'inscription",
                    color = errorColor()
                )
            }
        }
    }
}
