/*
 * Builds the vehicle photo step of the KYC flow, choosing between a single plate photo for
 * motorcycles and four side photos for cars by reading viewModel.isMotorcycle. The top bar shows a
 * title, a back action and a progress bar from the view model's screen index and count, plus a
 * phone button that only raises the view model's contact-dialog flag. Every photo slot reports its
 * DocumentType through onOpenCamera, and the Next button asks the view model to validate before
 * calling one of the two submit callbacks.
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.SinglePhotoUploadWithPreview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.DocumentType
import com.valtero.viewmodel.KYCViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Holds no state of its own: title, image paths and flags are all read from viewModel on each
 * recomposition, so a photo appears once the view model stores its path.
 */
@Composable
fun KYCVehicleRegistrationPlateScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onSubmitVehiclePlate: () -> Unit,
    onSubmitVehicle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null when no back-dispatcher owner is provided; the back click then does nothing because of
    // the safe call.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Fixed notes shown only with the motorcycle plate photo; the list is rebuilt on each
    // recomposition and turned into an ImmutableList when passed down.
    val sharedNotes = listOf("เห็นข้อมูลบนป้ายทะเบียนชัดเจน", "ไม่มีการแก้ไขและตกแต่งรูป")
    // One title value feeds both the app bar and the content, so both branches stay consistent.
    val title = if (viewModel.isMotorcycle) stringResource(R.string.vehicle_registration_plate_photo) else "รูปถ่ายรถยนต์ทั้ง 4 ด้าน"
    // Picks the submit callback once so the Next handler need not repeat the motorcycle check.
    val onNext = if (viewModel.isMotorcycle) onSubmitVehiclePlate else onSubmitVehicle

    Scaffold(
        topBar = {
            Column {
                CenterTopAppBar(
                    title = title,
                    onBackClick = { dispatcher?.onBackPressed() },
                    actions = {
                        if (viewModel.showReset) {
                            // Keyed on viewModel so the click lambda is not recreated on every
                            // recomposition; it only sets showContactDialog and leaves showing the
                            // dialog to whoever observes it.
                            IconButton(
                                onClick = remember(viewModel) { { viewModel.showContactDialog.value = true } },
                                content = { Icon(imageVector = Icons.Filled.Phone, contentDescription = null) },
                            )
                        }
                    },
                )
                // Index is zero-based, hence the +1: index 2 of 5 screens gives 3/5 = 0.6. With a
                // screenCount of zero the float division yields Infinity or NaN instead of
                // throwing.
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1).toFloat() / viewModel.screenCount.toFloat(),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(R.string.next),
                onClick = remember(viewModel, onNext) {
                    {
                        // Validation runs before the flag is read on every click, so onNext fires
                        // only when validVehiclePlate is true right after the call; otherwise the
                        // screen stays put.
                        viewModel.validationVehiclePlate()
                        if (viewModel.validVehiclePlate) onNext()
                    }
                },
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
    ) { innerPadding ->
        if (viewModel.isMotorcycle) {
            // Plate photo slot reports DocumentType.VEHICLE_PLATE to the camera callback.
            MotorcycleContent(
                title = title,
                imagePath = viewModel.vehiclePlateImgPath,
                notes = sharedNotes.toImmutableList(),
                onPhotoClick = remember(onOpenCamera) { { onOpenCamera(DocumentType.VEHICLE_PLATE) } },
                modifier = Modifier
                    .fillMaxSize()
                    .background(bgColor())
                    .padding(innerPadding),
            )
        } else {
            // Each of the four slots reports its own DocumentType, so the caller knows which side
            // the next photo fills.
            CarContent(
                title = title,
                frontImagePath = viewModel.vehicleFrontImgPath,
                onFrontClick = remember(onOpenCamera) { { onOpenCamera(DocumentType.VEHICLE_FRONT) } },
                backImagePath = viewModel.vehicleBackImgPath,
                onBackClick = remember(onOpenCamera) { { onOpenCamera(DocumentType.VEHICLE_BACK) } },
                leftImagePath = viewModel.vehicleLeftImgPath,
                onLeftClick = remember(onOpenCamera) { { onOpenCamera(DocumentType.VEHICLE_LEFT) } },
                rightImagePath = viewModel.vehicleRightImgPath,
                onRightClick = remember(onOpenCamera) { { onOpenCamera(DocumentType.VEHICLE_RIGHT) } },
                modifier = Modifier
                    .fillMaxSize()
                    .background(bgColor())
                    .padding(innerPadding),
            )
        }
    }
}

/**
 * Wraps one SinglePhotoUploadWithPreview in a scrollable padded column; the caller's modifier
 * comes first so scroll and padding apply inside its size and background.
 */
@Composable
private fun MotorcycleContent(
    title: String,
    imagePath: String,
    onPhotoClick: () -> Unit,
    notes: ImmutableList<String>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // An empty imagePath maps to an empty photo list, so the slot shows only the example
        // drawable until a path exists.
        SinglePhotoUploadWithPreview(
            label = title,
            messages = notes.toImmutableList(),
            photos = if (imagePath.isNotEmpty()) persistentListOf(imagePath) else persistentListOf(),
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_plate),
            onClick = remember(onPhotoClick) { { onPhotoClick() } },
        )
    }
}

/**
 * Parameters are ordered front, back, left, right, but the slots render left, right, front, back,
 * matching the numbered labels.
 */
@Composable
private fun CarContent(
    title: String,
    frontImagePath: String,
    onFrontClick: () -> Unit,
    backImagePath: String,
    onBackClick: () -> Unit,
    leftImagePath: String,
    onLeftClick: () -> Unit,
    rightImagePath: String,
    onRightClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The car branch shows the title as a heading here, since its slots carry their own
        // numbered labels and no shared notes.
        Text(text = title, style = MaterialTheme.typography.h4)
        // Same empty-path rule as the plate slot: a blank path yields an empty list, leaving only
        // the example image.
        SinglePhotoUploadWithPreview(
            label = "1. รูปด้านซ้าย",
            photos = if (leftImagePath.isNotEmpty()) persistentListOf(leftImagePath) else persistentListOf(),
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_left),
            onClick = remember(onLeftClick) { { onLeftClick() } },
        )
        SinglePhotoUploadWithPreview(
            label = "2. รูปด้านขวา",
            photos = if (rightImagePath.isNotEmpty()) persistentListOf(rightImagePath) else persistentListOf(),
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_right),
            onClick = remember(onRightClick) { { onRightClick() } },
        )
        SinglePhotoUploadWithPreview(
            label = "3. รูปด้านหน้า",
            photos = if (frontImagePath.isNotEmpty()) persistentListOf(frontImagePath) else persistentListOf(),
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_front),
            onClick = remember(onFrontClick) { { onFrontClick() } },
        )
        SinglePhotoUploadWithPreview(
            label = "4. รูปด้านหลัง",
            photos = if (backImagePath.isNotEmpty()) persistentListOf(backImagePath) else persistentListOf(),
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_back),
            onClick = remember(onBackClick) { { onBackClick() } },
        )
    }
}

/**
 * Renders only the motorcycle layout with an empty path, so the preview shows the empty slot with
 * the example image and the two notes, with no view model needed.
 */
@Preview
@Composable
private fun PreviewScreen() {
    val notes = listOf("เห็นข้อมูลบนป้ายทะเบียนชัดเจน", "ไม่มีการแก้ไขและตกแต่งรูป")
    AppTheme {
        MotorcycleContent(
            title = "รููปถ่ายท้ายรถ",
            imagePath = "",
            onPhotoClick = {},
            notes = notes.toImmutableList(),
        )
    }
}
