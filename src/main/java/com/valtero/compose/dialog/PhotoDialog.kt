/*
 * Shows one or more drawable photos in a modal Compose dialog with an optional title, an optional
 * description and a single button. PhotoDialog wraps its one id in a one-element list, while
 * MultiPhotoDialog passes its list straight through. Both draw nothing unless visible is true,
 * route outside taps and back presses through the cancelable check, and give ContentDialog a
 * button action that dismisses first. ContentDialog stacks the title, a swipeable pager of the
 * images, a page counter when there is more than one photo, the description and the button.
 */
package com.valtero.compose.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtero.compose.theme.AppTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun PhotoDialog(@DrawableRes photoId: Int,
                visible: Boolean,
                onDismiss: () -> Unit,
                title: String? = null,
                description: String? = null,
                color: Color = Color.Black,
                onButtonClick: (() -> Unit)? = null,
                cancelable: Boolean = true) {
    // Returning before Dialog removes the dialog from composition, so it stays open until the
    // caller sets visible to false.
    if (visible.not()) return

    // Outside taps and back presses only close the dialog when it is cancelable
    val onDismissRequest = remember(cancelable, onDismiss) {
        {
            if (cancelable) {
                onDismiss.invoke()
            }
        }
    }
    Dialog(onDismissRequest = onDismissRequest) {
        // The button always calls onDismiss, even when cancelable is false, and only then calls
        // onButtonClick if one is given. The keyed remember reuses this lambda until either
        // callback changes.
        val onClick: () -> Unit = remember(onDismiss, onButtonClick) {
            {
                onDismiss.invoke()
                onButtonClick?.invoke()
            }
        }
        // A one-element list gives a pageCount of 1, so the page counter is never shown for a
        // single photo.
        ContentDialog(list = listOf(photoId).toImmutableList(),
            title = title,
            description = description,
            color = color,
            onClick = onClick)
    }
}

@Composable
fun MultiPhotoDialog(@DrawableRes photoIds: ImmutableList<Int>,
                     visible: Boolean,
                     onDismiss: () -> Unit,
                     title: String? = null,
                     description: String? = null,
                     color: Color = Color.Black,
                     onButtonClick: (() -> Unit)? = null,
                     cancelable: Boolean = true) {
    if (visible.not()) return

    // Outside taps and back presses only close the dialog when it is cancelable
    val onDismissRequest = remember(cancelable, onDismiss) {
        {
            if (cancelable) {
                onDismiss.invoke()
            }
        }
    }
    Dialog(onDismissRequest = onDismissRequest) {
        val onClick: () -> Unit = remember(onDismiss, onButtonClick) {
            {
                onDismiss.invoke()
                onButtonClick?.invoke()
            }
        }
        // An empty list gives zero pages, so the pager draws no image while the title, description
        // and button still appear.
        ContentDialog(list = photoIds,
            title = title,
            description = description,
            color = color,
            onClick = onClick)
    }
}

@Composable
internal fun ContentDialog(@DrawableRes list: ImmutableList<Int>,
                          title: String? = null,
                          description: String? = null,
                          color: Color = Color.Black,
                          onClick: () -> Unit = {}) {
    val pageCount = list.size
    // The page count is read once here, and the same value drives both the pager and the counter
    // text.
    val state = rememberPagerState(pageCount = { pageCount })
    Surface(shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // A title that is null or empty is skipped, so the !! below runs only after this check
            // has passed.
            if (title.isNullOrEmpty().not()) {
                Text(text = title!!,
                     color = color,
                     textAlign = TextAlign.Center,
                     style = MaterialTheme.typography.h5)
            }
            // The index runs from 0 to pageCount - 1. Each page shows one drawable at full width,
            // scaled by its width.
            HorizontalPager(state = state) { index ->
                Image(painter = painterResource(list[index]), contentDescription = "Example photo",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth)
            }
            if (pageCount > 1) {
                // currentPage is zero-based, so the counter adds one. On the second of three
                // photos, currentPage is 1 and the counter shows 2/3.
                Text(text = "หน้า ${state.currentPage + 1}/$pageCount",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End)
            }
            // As with the title, an empty description is skipped, and the !! is reached only when
            // text is present.
            if (description.isNullOrEmpty().not()) {
                Text(text = description!!, textAlign = TextAlign.Center)
            }
            Button(onClick = onClick) {
                photoOkButton()
            }
        }
    }
}

/**
 * These previews render only in the IDE, each inside AppTheme.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDialog() = AppTheme {
    idCardPhotoDialog()
}

@Preview(showBackground = true)
@Composable
private fun PreviewDialog2() = AppTheme {
    criminalRecordPhotoDialog()
}
