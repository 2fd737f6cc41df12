/*
 * Builds the identity-card selfie step of the KYC flow. The step reads the captured image path and
 * progress from KYCViewModel, and shows a top bar with back, an optional reset action and a
 * progress bar. The body holds a scrollable guide with a photo slot that asks the caller to open
 * the camera for DocumentType.ID_CARD_SELFIE. The Next button runs the view model's validation and
 * calls onSubmit only when validIdCardSelfie is then true.
 */
package com.valtero.compose.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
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

@Composable
fun KYCIdCardSelfieScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The dispatcher owner can be absent, so the back arrow is wired through safe calls and does
    // nothing when there is no dispatcher.
    val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    val backDispatcher = dispatcherOwner?.onBackPressedDispatcher

    // The guide lines come from a string-array resource and are converted to an immutable list
    // before they reach MainContent.
    val guideMessages = stringArrayResource(R.array.guide_message_id_card_selfie).toList()

    val topAppBar: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CenterTopAppBar(
                title = stringResource(R.string.title_id_card_selfie),
                actions = {
                    if (viewModel.showReset) {
                        IconButton(
                            onClick = { viewModel.showContactDialog.value = true },
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_reset),
                                contentDescription = ""
                            )
                        }
                    }
                }
            ) {
                backDispatcher?.onBackPressed()
            }

            // Progress counts the current screen as reached, so the last index, screenCount - 1,
            // gives (screenCount) / screenCount and fills the bar.
            LinearProgressIndicator(
                progress = (viewModel.currentScreenIndex + 1) / viewModel.screenCount,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // validationIdCardSelfie is called before validIdCardSelfie is read, and onSubmit runs only if
    // the flag is true at that point; otherwise the user stays on this screen.
    val bottomBar: @Composable () -> Unit = {
        ButtonBottomBar(
            confirmText = stringResource(id = R.string.next),
            onClick = {
                viewModel.validationIdCardSelfie()
                if (viewModel.validIdCardSelfie) {
                    onSubmit()
                }
            }
        )
    }

    Scaffold(
        topBar = topAppBar,
        bottomBar = bottomBar,
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) {
        // padding(it) applies the Scaffold's inner padding, so the content is laid out clear of
        // the top and bottom bars.
        MainContent(
            imagePath = viewModel.idCardSelfieImgPath,
            guideMessages = guideMessages.toImmutableList(),
            onPhotoClick = { onOpenCamera(DocumentType.ID_CARD_SELFIE) },
            modifier = Modifier
                .background(bgColor())
                .padding(it),
        )
    }
}

/**
 * Stateless body that draws only from its parameters, so both the real screen and the preview can
 * render it.
 */
@Composable
private fun MainContent(
    imagePath: String,
    guideMessages: ImmutableList<String>,
    onPhotoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Vertical scrolling keeps the description and photo slot reachable on short screens, with 8
    // dp between children and 16 dp around them.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.desc_id_card_selfie),
            style = MaterialTheme.typography.h4
        )


        SinglePhotoUploadWithPreview(
            messages = guideMessages,
            photos = if (imagePath.isNotEmpty()) persistentListOf(imagePath) else persistentListOf(),
            onClick = onPhotoClick,
            photoIds = persistentListOf(R.drawable.img_ex_id_card_selfie)
        )
    }
}

/**
 * The preview passes an empty path and a no-op click, showing the screen before any photo has been
 * taken.
 */
@Preview
@Composable
private fun Preview1() {
    val guideMessages = stringArrayResource(R.array.guide_message_id_card_selfie).toList()
    AppTheme {
        MainContent(
            imagePath = "",
            guideMessages = guideMessages.toImmutableList(),
            onPhotoClick = {},
        )
    }
}
