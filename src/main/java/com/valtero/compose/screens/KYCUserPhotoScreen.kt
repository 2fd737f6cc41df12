/*
 * Renders the identity-check step where the user supplies a profile photo, binding a KYCViewModel
 * to a scaffold with a top bar, a progress indicator, a photo preview and a next button. The
 * screen reads showReset, currentScreenIndex, screenCount and userImgPath from the view model, and
 * writes showContactDialog when the top bar action is tapped. Tapping the photo area calls
 * onOpenCamera with DocumentType.PROFILE_PICTURE, and the next button validates before it submits.
 * MainContent takes only plain values, so PreviewScreen can render it without a view model.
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
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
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
 * Navigation stays with the caller: opening the camera and moving on after submission happen only
 * through the passed callbacks.
 */
@Composable
fun KYCUserPhotoScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The dispatcher can be null when no back-press owner is provided, and then the back button's
    // safe call does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val guideMessages = stringArrayResource(id = R.array.guide_message_profile_picture).asList()
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The back handler is remembered with dispatcher as its key, so the lambda is
                // rebuilt only when the dispatcher changes.
                CenterTopAppBar(
                    title = stringResource(id = R.string.title_user_photo),
                    onBackClick = remember(dispatcher) { { dispatcher?.onBackPressed() } },
                    actions = {
                        if (viewModel.showReset) {
                            // This action appears only while viewModel.showReset is true; its
                            // click just sets showContactDialog, so some other observer of that
                            // state must show the dialog.
                            IconButton(
                                onClick = remember(viewModel) {
                                    {
                                        viewModel.showContactDialog.value = true
                                    }
                                },
                            ) {
                                Text(text = "ติดต่อ")
                            }
                        }
                    }
                )
                // Adding one to currentScreenIndex makes the first screen, at index zero, already
                // count as one step of screenCount.
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1) / viewModel.screenCount,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(id = R.string.next),
                onClick = remember(viewModel, onSubmit) {
                    {
                        // validationUser has to run before validUser is read on the next line; if
                        // validation fails, onSubmit is skipped and the user stays on this screen.
                        viewModel.validationUser()
                        if (viewModel.validUser) {
                            onSubmit()
                        }
                    }
                })
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) { paddingValues ->
        MainContent(
            viewModel.userImgPath,
            guideMessages.toImmutableList(),
            remember(onOpenCamera) {
                { onOpenCamera.invoke(DocumentType.PROFILE_PICTURE) }
            },
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor())
                .padding(paddingValues)
        )
    }


}

/**
 * Stateless body that scrolls vertically, so the guide messages and preview stay reachable on
 * short screens.
 */
@Composable
private fun MainContent(
    path: String,
    guideMessages: ImmutableList<String>,
    onPhotoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(id = R.string.title_user_photo),
            style = MaterialTheme.typography.h4
        )
        // An empty path means no photo has been taken yet, so an empty list is passed instead of a
        // list holding an empty string; any other path becomes a one-item list.
        SinglePhotoUploadWithPreview(
            label = "ถ่ายรูปหน้าตรง",
            photos = if (path.isNotEmpty()) persistentListOf(path) else persistentListOf(),
            messages = guideMessages.toImmutableList(),
            photoIds = persistentListOf(R.drawable.img_ex_profile_picture),
            onClick = onPhotoClick,
        )
    }
}

/**
 * Uses an empty path and a no-op click, so the preview shows the layout with no photo taken.
 */
@PlantUIPreview
@Composable
private fun PreviewScreen() {
    val guideMessages = stringArrayResource(id = R.array.guide_message_profile_picture).asList()
    AppTheme {
        MainContent("", guideMessages = guideMessages.toImmutableList(), onPhotoClick = {})
    }
}
