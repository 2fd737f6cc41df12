/*
 * Renders the KYC step where the user says whether they own the vehicle and, if not, supplies a
 * photo of the owner's ID card. KYCVehicleOwnerScreen reads and writes KYCViewModel fields
 * directly and passes plain values and callbacks into the stateless MainContent. Picking a radio
 * option sets isVehicleOwner, clears the stored photo path and revalidates. The photo shown is
 * whatever vehicleOwnerIdCardImgPath holds on recomposition, and the camera is opened through
 * onOpenCamera with VEHICLE_OWNER_ID_CARD. The Next button revalidates and calls onSubmit only
 * when validVehicleOwner comes out true.
 */
package com.valtero.compose.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.components.SinglePhotoUploadWithPreview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.Constants
import com.valtero.utils.DocumentType
import com.valtero.viewmodel.KYCViewModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Composable
fun KYCVehicleOwnerScreen(viewModel: KYCViewModel, onOpenCamera: (DocumentType) -> Unit, onSubmit: () -> Unit, modifier: Modifier = Modifier) {
    // The dispatcher is null when no back-press owner is provided, and then the back arrow does
    // nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // These hint lines are passed to the photo upload component as its messages and are only
    // visible while the non-owner upload is shown.
    val indicationHints = listOf(
        "เห็นข้อมูลชัดเจน และครบถ้วน",
        "กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืดหรือสว่างจนเกินไป"
    )

    Scaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CenterTopAppBar(
                    title = stringResource(id = R.string.title_vehicle_owner_id_card),
                    actions = {
                        if (viewModel.showReset) {
                            // The contacts action appears only while showReset is true, and it
                            // just flips the showContactDialog state for whatever observes it.
                            IconButton(onClick = { viewModel.showContactDialog.value = true }) {
                                Icon(
                                    imageVector = Icons.Filled.Contacts,
                                    tint = Color.White,
                                    contentDescription = ""
                                )
                            }
                        }
                    },
                    onBackClick = { dispatcher?.onBackPressed() }
                )

                // Progress is taken from the current step's position: the index is zero-based, so
                // one is added before dividing by the number of screens.
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1) / viewModel.screenCount,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(id = R.string.next),
                onClick = {
                    viewModel.validationVehicleOwner()
                    if (viewModel.validVehicleOwner) {
                        // validationVehicleOwner must run first because validVehicleOwner is read
                        // right after it, so a stale result from an earlier check is never used to
                        // move on.
                        onSubmit()
                    }
                }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) { paddingValues ->
        MainContent(
            isVehicleOwner = viewModel.isVehicleOwner,
            onVehicleUseTypeChange = {
                viewModel.isVehicleOwner = (it == Constants.vehicleUseType[0])
                viewModel.vehicleOwnerIdCardImgPath = ""
                viewModel.validationVehicleOwner()
            },
            vehicleOwnerIdCardImgPath = viewModel.vehicleOwnerIdCardImgPath,
            onPickImage = {
                onOpenCamera.invoke(DocumentType.VEHICLE_OWNER_ID_CARD)
            },
            hints = indicationHints.toImmutableList(),
            modifier = modifier
                .fillMaxSize()
                .background(bgColor())
                .padding(paddingValues) // Apply padding inside the screen
        )
    }
}

/**
 * Stateless body that takes every value and callback as a parameter, so the preview can render it
 * without a view model.
 */
@Composable
private fun MainContent(isVehicleOwner: Boolean, onVehicleUseTypeChange: (String) -> Unit, vehicleOwnerIdCardImgPath: String, onPickImage: () -> Unit, hints: ImmutableList<String>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp) // Add some space between items
    ) {
        // Index 0 of Constants.vehicleUseType means owner and index 1 means non-owner. For
        // example, picking index 1 makes the screen set isVehicleOwner to false, drop any earlier
        // photo path and reveal the upload below.
        RadioGroup(
            title = "สำเนาบัตรประชาชนเจ้าของรถพร้อมลายเซ็นยินยอมให้ใช้รถ(ถ้าไม่ใช่เจ้าของรถ)",
            selectedOption = if(isVehicleOwner) Constants.vehicleUseType[0] else Constants.vehicleUseType[1],
            options = Constants.vehicleUseType.toImmutableList(),
            onOptionsSelected = onVehicleUseTypeChange,
        )

        // The ID card upload is needed only for a non-owner, so an owner sees the radio group
        // alone.
        if (!isVehicleOwner) {
            // An empty path gives an empty photo list, so nothing counts as uploaded. The drawable
            // in photoIds is an example image for the user to follow.
            SinglePhotoUploadWithPreview(
                label = "รูปสำเนาบัตรประชาชนเจ้าของรถ",
                photos = if (vehicleOwnerIdCardImgPath.isNotEmpty()) persistentListOf(vehicleOwnerIdCardImgPath) else persistentListOf(),
                messages = hints.toImmutableList(),
                photoIds = persistentListOf(
                    R.drawable.img_ex_vehicle_owner_id_card
                ),
                onClick = { onPickImage() }
            )
        }
    }
}

/**
 * Preview with a fixed non-owner state and no photo, so the empty upload area with its example
 * image is rendered.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PreviewScreen() {
    // Hints here differ from the screen's own list and only affect the preview.
    val indicationHints = listOf(
        "เห็นข้อมูลชัดเจนและครบถ้วน",
        "ไม่มีการแก้ไขและตกแต่งรูป"
    )


    AppTheme {
        MainContent(
            isVehicleOwner = false,
            onVehicleUseTypeChange = {},
            vehicleOwnerIdCardImgPath = "",
            onPickImage = {},
            hints = indicationHints.toImmutableList(),
            modifier = Modifier
        )
    }
}
