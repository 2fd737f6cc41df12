/*
 * Renders a photo field with three parts: a header row holding an optional label and an action
 * button, a swipeable preview box, and a list of bullet messages. SinglePhotoUploadWithPreview
 * picks the icon and button text from isUpload and switches to a retake text once any photo path
 * is supplied. It hands the preview to SinglePhotoPreview and the messages to BulletMessages. The
 * preview decodes each path through ImageUtils and pages through the decoded photos, or through
 * the fallback guide drawables when none decode, with a page counter on top. CustomIconButton is
 * the compact button used for the action.
 */
package com.valtero.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bg2Color
import com.valtero.compose.theme.pass
import com.valtero.utils.ImageUtils
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Holds no state of its own: the caller supplies the photos, guide ids and messages, and onClick
 * is only forwarded to the button.
 */
@Composable
fun SinglePhotoUploadWithPreview(
    modifier: Modifier = Modifier,
    isUpload: Boolean = true,
    onClick: () -> Unit = {},
    label: String? = null,
    messages: ImmutableList<String> = emptyList<String>().toImmutableList(),
    photos: PersistentList<String> = persistentListOf(),
    photoIds: PersistentList<Int> = persistentListOf(),
) {
    // The flag selects both the icon and the base label, so upload mode gets the upload icon and
    // string and camera mode gets the camera icon and take-photo string.
    val icon = if (isUpload) ImageVector.vectorResource(R.drawable.ic_upload) else ImageVector.vectorResource(R.drawable.ic_camera)
    // Declared as var because it is replaced with altText below when photos are present.
    var buttonText = stringResource(
        if (isUpload) R.string.upload else R.string.take_photo,
    )
    // Alternate button text for when a photo already exists; it is a literal, not a string
    // resource.
    val altText = if (isUpload) "อัพโหลดใหม่" else "ถ่ายใหม่"

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Top row: label + upload button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or empty label shows no text at all, including no asterisk.
            if (!label.isNullOrEmpty()) {
                Text(
                    text =
                    buildAnnotatedString {
                        append(label)
                        // The red asterisk is appended after every non-empty label, so every
                        // labelled field reads as required.
                        withStyle(SpanStyle(color = Color.Red)) {
                            append('*')
                        }
                    },
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.subtitle1,
                )
            } else {
                // Takes the same weight as the label would, so the button stays at the end of the
                // row under SpaceBetween.
                Spacer(Modifier.weight(1f))
            }

            // Tests the raw path list rather than the decoded bitmaps, so a path that fails to
            // decode still switches to the retake text while the preview falls back to the guide
            // images.
            if (photos.isNotEmpty()) {
                buttonText = altText
            }

            // Upload button
            CustomIconButton(
                icon,
                contentDescription = "photo icon button",
                buttonText,
                onClickBtn = { onClick() },
            )
        }

        // Photo preview container
        SinglePhotoPreview(photos, photoIds)

        // Bullet message list
        BulletMessages(messages)
    }
}

/**
 * Needs photoIds to hold valid drawable ids whenever no photo path decodes, because each page then
 * loads one by index.
 */
@Composable
private fun SinglePhotoPreview(
    photos: PersistentList<String> = persistentListOf(),
    photoIds: PersistentList<Int> = persistentListOf(),
) {

    // Each path is decoded on every recomposition of this preview. Paths that fail to load are
    // dropped, and an empty result switches the pager to the photoIds drawables.
    val bitmaps = photos
        .takeIf { it.isNotEmpty() }
        ?.map { path -> ImageUtils.loadBitmapWithCorrectOrientation(path) }
        ?.filterNotNull()
        .orEmpty()

    // Captured photos take priority over the guide images. The guide drawables are paged only
    // while no photo path decodes.
    val count = when {
        bitmaps.isNotEmpty() -> bitmaps.size
        else -> photoIds.size
    }

    // The pager's page count comes from whichever list is shown; for example, two decoded photos
    // give two pages, and no decoded photo with one guide id gives one page.
    val pagerState = rememberPagerState(pageCount = { count })

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(220.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(bg2Color()),
        contentAlignment = Alignment.Center,
    ) {
        // Each page index is read from the same list that count was taken from, so page stays
        // below that list's size.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            if (bitmaps.isEmpty()) {
                Image(
                    painter = painterResource(photoIds[page]),
                    contentDescription = "preview guide photo",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillHeight,
                )
            } else {
                // Converts the Android bitmap into a Compose ImageBitmap each time the page is
                // composed.
                val bitmap = bitmaps[page].asImageBitmap()

                Image(
                    bitmap = bitmap,
                    contentDescription = "photo preview",
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillHeight,
                )
            }
        }

        // Shows the current page 1-based over the total, so the second of three pages reads 2/3.
        Text(
            text = "${pagerState.currentPage + 1}/$count",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xAA212121))
                .padding(4.dp),
            color = Color.White,
        )
    }
}

/**
 * Text and icon colours are fixed to white on the pass background, whatever the theme's button
 * colours are.
 */
@Composable
fun CustomIconButton(
    icon: ImageVector,
    contentDescription: String,
    label: String,
    modifier: Modifier = Modifier,
    onClickBtn: () -> Unit,
) {
    // The 1dp minimum size overrides Material's default button minimum, so the button shrinks to
    // its content plus the 8dp by 4dp padding.
    Button(
        onClick = { onClickBtn() },
        modifier = modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = pass,
            contentColor = Color.White,
        ),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = Color.White,
        )
        // Keeps a 4dp gap between the icon and the label.
        Spacer(Modifier.width(4.dp))
        Text(
            text = label,
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * Uses a very long label to show how the weighted label wraps beside the button, with one photo
 * path and one guide drawable.
 */
@Preview
@Composable
private fun Preview1() {
    val messages = listOf(
        "เห็นข้อมูลบนบัตรชัดเจน และครบถ้วน",
        "กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืดหรือสว่างจนเกินไป",
    )
    AppTheme {
        // The Scaffold's inner padding is applied through the field's modifier.
        Scaffold { p ->
            SinglePhotoUploadWithPreview(
                modifier = Modifier.padding(p),
                label = "ถ่ายรูปบัตรประชาชนถ่ายรูปบัตรประชาชนถ่ายรูปบัตรประชาชนถ่ายรูปบัตรประชาชนถ่ายรูปบัตรประชาชนถ่ายรูปบัตรประชาชน",
                messages = messages.toImmutableList(),
                photos = persistentListOf(""),
                photoIds = persistentListOf(R.drawable.img_ex_driver_license),
            )
        }
    }
}
