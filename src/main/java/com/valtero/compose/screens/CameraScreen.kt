/*
 * Two camera screens for capturing an image for a document. The first shows a live preview under a
 * tinted overlay with a cut-out frame and camera controls. The second shows the captured or picked
 * image with buttons to accept it or redo it. The capture screen keeps the lens facing, the
 * preview's measured size and the frame's bounds in Compose state, and hands them to takePicture
 * when the shutter is pressed. A crop can therefore only use real bounds after layout has measured
 * the frame. Clicks travel as CameraUIAction or PreviewUIAction values to one handler per screen,
 * which maps them onto the callbacks passed in.
 */
package com.valtero.compose.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Surface
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.net.toFile
import androidx.core.net.toUri
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.valtero.R
import com.valtero.compose.camera.CameraPreview
import com.valtero.compose.camera.CameraType
import com.valtero.compose.camera.CameraUiState
import com.valtero.compose.camera.createFile
import com.valtero.compose.camera.getOutputDirectory
import androidx.compose.ui.unit.toSize
import com.valtero.compose.camera.takePicture
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.black90
import com.valtero.utils.ImageUtils
import com.valtero.utils.Permissions
import java.io.File
import kotlinx.collections.immutable.toImmutableList

/**
 * Draws nothing while uiState.attrs is null. Otherwise it asks for the permissions built below,
 * and once they are granted it stacks the overlay and controls over the camera preview. The
 * gallery path calls onImageCaptured itself with a true flag, while the camera path hands
 * onImageCaptured and onError to takePicture.
 */
@Composable
fun CameraScreen(
    uiState: CameraUiState.OnCamera,
    onStartCapture: () -> Unit,
    onImageCaptured: (Uri, Boolean) -> Unit,
    onError: (ImageCaptureException) -> Unit,
) {
    val attrs =
        uiState.attrs
    if (attrs == null) return
    val context = LocalContext.current
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Seeded once from attrs.lensFacing, since remember has no key. Later changes to attrs do not
    // reset it; only the switch button changes it.
    var lensFacing by remember { mutableIntStateOf(attrs.lensFacing) }
    // Frame bounds reported by the overlay canvas, null until its first layout pass. A shutter
    // press before that passes a null crop.
    var previewRect by remember { mutableStateOf<Rect?>(null) }
    // Stays IntSize.Zero until the preview is first positioned, so an early capture sends a zero
    // size.
    var previewSize by remember { mutableStateOf(IntSize.Zero) }
    // A single ImageCapture use case survives recomposition, so the preview binding and
    // takePicture act on the same instance.
    val capture = remember { ImageCapture.Builder().build() }
    // Keyed on targetRotation, so the use case's rotation is updated each time the state reports a
    // new orientation, not on every recomposition.
    LaunchedEffect(uiState.targetRotation) { capture.targetRotation = uiState.targetRotation }
    // GetContent delivers null when the user backs out of the picker, and the early return then
    // leaves everything unchanged.
    val galleryLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) return@rememberLauncherForActivityResult
            // The new file goes into the directory for this documentId, so a picked image lands in
            // the same place as camera captures for the same document.
            val file = createFile(context.getOutputDirectory(uiState.documentId))
            // The copy finishes before onImageCaptured runs, so the Uri handed on already points
            // at a complete local file.
            ImageUtils.storeImage(context, uri, file.absolutePath)
            onImageCaptured(file.toUri(), true)
        }
    // WRITE_EXTERNAL_STORAGE is only added on API 28 and below. On newer releases only CAMERA is
    // requested.
    val permissions = mutableListOf(Manifest.permission.CAMERA).apply {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
    // The back action goes through the activity's back dispatcher. If no dispatcher owner is
    // provided, dispatcher is null and the click does nothing.
    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = attrs.title,
                backgroundColor = Color.Transparent,
                onBackClick = {
                    dispatcher?.onBackPressed()
                }
            )
        },
        backgroundColor = Color.Black,
    ) { innerPadding ->
        Permissions(
            permissions.toImmutableList(),
            stringResource(
                R.string.permissions_request,
                "\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e41\u0e25\u0e30\u0e1e\u0e37\u0e49\u0e19\u0e17\u0e35\u0e48\u0e40\u0e01\u0e47\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25"
            ),
            {
                // Content passed for the case without permission: a centred message and a button
                // leading to this app's details page in system settings, where permissions can be
                // granted by hand.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = R.string.need_camera_and_storage_permission),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Button(onClick = {
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                            // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a package:
                            // scheme Uri built with this app's package name.
                            val uri = Uri.fromParts("package", context.packageName, null)
                            it.data = uri
                            context.startActivity(it)
                        }
                    }) {
                        Text(
                            text = stringResource(id = R.string.open_settings)
                        )
                    }
                }
            }
        ) {
            // The preview fills the whole Scaffold area without innerPadding, so it runs under the
            // transparent top bar. Its measured size is what takePicture receives.
            CameraPreview(
                capture,
                Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        previewSize = coordinates.size
                    },
                lensFacing,
            )
            // The overlay is padded by innerPadding and tinted with black90. Each canvas below
            // draws with BlendMode.Clear over its own area so the preview shows through the tint
            // there.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(black90),
                verticalArrangement = Arrangement.Bottom,
            ) {
                // weight(1f) gives this column all height left after CameraControls, and the
                // subtitle, frame and description are centred inside it.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    if (attrs.subtitle.isNotEmpty()) {
                        Text(
                            text = attrs.subtitle,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h5,
                        )
                    }
                    // The camera type picks the frame shape. Every branch writes its canvas bounds
                    // into previewRect, so the crop always follows the frame that is on screen.
                    when (attrs.cameraType) {
                        CameraType.CARD, CameraType.ID_CARD -> {
                            // The width is 1.55 times the height, for example 310 by 200 before
                            // padding. Because padding comes after aspectRatio, the 16dp is taken
                            // inside that box.
                            Canvas(
                                modifier = Modifier
                                    .aspectRatio(1.55f)
                                    .padding(16.dp)
                                    .onGloballyPositioned { coordinates ->
                                        previewRect = coordinates.boundsInParent()
                                    }
                            ) {
                                // The guide shapes below are placed as fractions of these sizes,
                                // so they scale with the frame rather than with fixed dp.
                                val canvasWidth = size.width
                                val canvasHeight = size.height
                                // Clear the overlay inside the card frame
                                drawRoundRect(
                                    color = Color.Transparent,
                                    cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx()),
                                    blendMode = BlendMode.Clear,
                                )
                                // With no topLeft or size given, both round rects cover the whole
                                // canvas: first the clear, then a 2.5dp white outline on the same
                                // edge.
                                drawRoundRect(
                                    color = Color.White,
                                    cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx()),
                                    style = Stroke(width = 2.5.dp.toPx()),
                                )
                                // Worked example for a 310 by 200 canvas: the circle has radius 20
                                // and centre (24.8, 24), and the rectangle starts at (229.4, 100)
                                // with size 71.3 by 88. It ends at x 300.7 and y 188, so both
                                // shapes stay inside the frame.
                                if (attrs.cameraType == CameraType.ID_CARD) {
                                    // Emblem and photo guides of an ID card
                                    drawCircle(
                                        color = Color.White,
                                        radius = canvasHeight / 10f,
                                        center = Offset(0.08f * canvasWidth, 0.12f * canvasHeight),
                                        style = Stroke(width = 2.dp.toPx()),
                                    )
                                    drawRoundRect(
                                        color = Color.White,
                                        topLeft = Offset(canvasWidth * 0.74f, canvasHeight * 0.5f),
                                        size = Size(0.23f * canvasWidth, 0.44f * canvasHeight),
                                        style = Stroke(width = 2.dp.toPx()),
                                    )
                                }
                            }
                        }

                        // The square frame has no cornerRadius, so drawRoundRect uses its zero
                        // default and the corners are sharp.
                        CameraType.SELFIE -> {
                            Canvas(
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .padding(16.dp)
                                    .onGloballyPositioned { coordinates ->
                                        previewRect = coordinates.boundsInParent()
                                    }
                            ) {
                                drawRoundRect(
                                    color = Color.Transparent,
                                    blendMode = BlendMode.Clear,
                                )
                                drawRoundRect(
                                    color = Color.White,
                                    style = Stroke(width = 2.5.dp.toPx()),
                                )
                            }
                        }

                        // Here the canvas fills the weighted column, so the clear hole, and with
                        // it previewRect, covers the whole middle area. No outline is drawn.
                        CameraType.FULLSCREEN, CameraType.FULL_SENSOR -> {
                            Canvas(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .onGloballyPositioned { coordinates ->
                                        previewRect = coordinates.boundsInParent()
                                    }
                            ) {
                                drawRoundRect(
                                    color = Color.Transparent,
                                    blendMode = BlendMode.Clear,
                                )
                            }
                        }
                    }
                    if (attrs.desc.isNotEmpty()) {
                        Text(
                            text = attrs.desc,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // The rotation is passed so the icons can turn with the device while the layout
                // itself stays put.
                CameraControls(attrs.galleryEnabled, attrs.lensSwapEnabled, uiState.targetRotation) {
                    when (it) {
                        is CameraUIAction.OnCameraClick -> {
                            // Called before takePicture, so the caller hears about the capture
                            // before the shot is requested.
                            onStartCapture()
                            // For ROTATION_90 or ROTATION_270 the crop argument is null whatever
                            // the measured frame is. For 0 and 180 it is previewRect, which may
                            // itself still be null.
                            capture.takePicture(
                                context,
                                uiState.documentId,
                                previewSize.toSize(),
                                // The crop frame only applies in portrait orientations
                                if (uiState.targetRotation != Surface.ROTATION_0 &&
                                    uiState.targetRotation != Surface.ROTATION_180
                                ) null else previewRect,
                                onImageCaptured,
                                onError,
                            )
                        }
                        is CameraUIAction.OnGalleryViewClick -> {
                            val mimeType = "image/*"
                            galleryLauncher.launch(mimeType)
                        }

                        is CameraUIAction.OnSwitchCameraClick -> {
                            // Toggles between back and front. Any other value falls back to the
                            // back lens. The new value recomposes CameraPreview with the other
                            // camera.
                            lensFacing = when (lensFacing) {
                                CameraSelector.LENS_FACING_BACK -> CameraSelector.LENS_FACING_FRONT
                                CameraSelector.LENS_FACING_FRONT -> CameraSelector.LENS_FACING_BACK
                                else -> CameraSelector.LENS_FACING_BACK
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * Draws nothing while attrs is null. The top bar gets no back handler here. The image takes all
 * height above the controls and is scaled with Fit, so it is shown whole.
 */
@Composable
fun CameraWithResultPreviewScreen(
    uiState: CameraUiState.Result,
    onSuccess: (Uri) -> Unit,
    onRetakeOrReSelect: (File) -> Unit,
) {
    val attrs =
        uiState.attrs
    if (attrs == null) return
    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = attrs.title,
                backgroundColor = Color.Transparent,
            )
        },
        backgroundColor = Color.Black,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = it),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom,
        ) {
            val context = LocalContext.current
            AsyncImage(
                modifier = Modifier
                    .weight(1f),
                model = ImageRequest.Builder(context).data(uiState.uri).build(),
                contentDescription = "Preview Image",
                contentScale = ContentScale.Fit,
            )
            // isFromGallery picks which redo button appears. Both redo actions end in the same
            // callback with the same file.
            PreviewControl(showReselect = uiState.isFromGallery) { event ->
                when (event) {
                    is PreviewUIAction.OnUseClick -> {
                        onSuccess(uiState.uri)
                    }

                    is PreviewUIAction.OnRetakeClick,
                    is PreviewUIAction.OnReselectClick -> {
                        // toFile only accepts file: Uris and throws for any other scheme, so
                        // uiState.uri must name a local file, such as the one the gallery path
                        // writes.
                        onRetakeOrReSelect(uiState.uri.toFile())
                    }
                }

            }
        }
    }
}

/** ########################
 * Camera Screen
 */

sealed interface CameraUIAction {
    /**
     * As data objects, each action has a single instance and carries no data, so handlers match
     * them with plain is checks.
     */
    data object OnCameraClick : CameraUIAction
    data object OnSwitchCameraClick : CameraUIAction
    data object OnGalleryViewClick : CameraUIAction
}

/**
 * Lays the controls out in a Box: lens switch at the start, shutter in the centre, gallery at the
 * end. Each child is aligned on its own, so hiding a side button never moves the shutter off
 * centre.
 */
@Composable
private fun CameraControls(
    galleryEnabled: Boolean = true,
    lensSwapEnabled: Boolean = true,
    targetRotation: Int = 0,
    onAction: (CameraUIAction) -> Unit,
) {
    // ROTATION_270 maps to -90 rather than 270, so going from ROTATION_0 turns the icons 90
    // degrees instead of 270. Going from ROTATION_180 to ROTATION_270 still sweeps 270 degrees,
    // from 180 to -90. Each change waits 300 ms, then animates linearly.
    val rotation by animateFloatAsState(
        when(targetRotation){
            Surface.ROTATION_90 -> 90f
            Surface.ROTATION_180 -> 180f
            Surface.ROTATION_270 -> -90f
            else -> 0f
        },
        animationSpec = tween(
            delayMillis = 300,
            easing = LinearEasing,
        )
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 42.dp, top = 40.dp, end = 42.dp, bottom = 84.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (lensSwapEnabled) {
            CameraControl(
                modifier = Modifier
                    .size(24.dp)
                    .align(
                        Alignment.CenterStart
                    )
                    .rotate(rotation),
                contentDescription = "TEST switch cam",
                icon = R.drawable.ic_arrow,
                tint = Color.White,
            ) {
                onAction(CameraUIAction.OnSwitchCameraClick)
            }
        }
        // Padding comes before background, so the white circle is 62dp inside the 64dp slot. The
        // icon keeps CameraControl's default black tint.
        CameraControl(
            modifier = Modifier
                .size(64.dp)
                .padding(1.dp)
                .background(color = Color.White, shape = CircleShape)
                .align(Alignment.Center)
                .rotate(rotation),
            contentDescription = "Icon take photo",
            icon = R.drawable.ic_camera,
        ) {
            onAction(CameraUIAction.OnCameraClick)
        }
        if (galleryEnabled) {
            CameraControl(
                modifier = Modifier
                    .size(width = 29.dp, height = 24.dp)
                    .align(
                        Alignment.CenterEnd
                    )
                    .rotate(rotation),
                contentDescription = "Icon select form gallery",
                icon = R.drawable.ic_gallery,
                tint = Color.White,
            ) {
                onAction(CameraUIAction.OnGalleryViewClick)
            }
        }
    }
}

/**
 * Wraps an IconButton whose icon is always drawn at 28dp, whatever size the caller's modifier
 * gives the button. The tint defaults to black.
 */
@Composable
private fun CameraControl(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tint: Color = Color.Black,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(28.dp),
            tint = tint
        )
    }
}


/** ########################
 * Preview
 */

sealed interface PreviewUIAction {
    data object OnRetakeClick : PreviewUIAction
    data object OnReselectClick : PreviewUIAction
    data object OnUseClick : PreviewUIAction
}

/**
 * SpaceBetween puts exactly one redo button on the left and the use button on the right.
 */
@Composable
private fun PreviewControl(
    showReselect: Boolean = false,
    onAction: (PreviewUIAction) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 40.dp, end = 32.dp, bottom = 84.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When showReselect is true, only the re-select button is shown. Otherwise only the
        // re-take button is shown, and the two actions are never both offered.
        if (showReselect) {
            TextButton(onClick = { onAction(PreviewUIAction.OnReselectClick) }) {
                Text(text = "Re-Select", color = Color.White)
            }
        } else {
            TextButton(onClick = { onAction(PreviewUIAction.OnRetakeClick) }) {
                Text(text = "Re-Take", color = Color.White)
            }
        }
        // The large corner radius turns the button into a pill, and its white background pairs
        // with the black label.
        Button(
            onClick = { onAction(PreviewUIAction.OnUseClick) },
            shape = RoundedCornerShape(50.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
        ) {
            Text(text = "Use Image Nah", color = Color.Black)
        }
    }
}
