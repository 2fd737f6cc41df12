/*
 * Renders two photo-management screens from PhotoManagementUiState: a two-column grid of photo
 * files with an add tile, and a full-screen horizontal pager with a page counter and a delete
 * button. Neither screen changes the photo list itself. They report taps as indices or plain
 * callbacks, so the caller must supply a new state after an add or delete. Each grid cell and
 * pager page decodes its File from disk with BitmapFactory during composition. A file that fails
 * to decode shows nothing. Two previews render each screen with an empty list.
 */
package com.valtero.compose.screens

import androidx.compose.material.ExperimentalMaterialApi
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.compose.theme.softGray
import com.valtero.compose.theme.textPrimary
import com.valtero.compose.theme.textSecondary
import com.valtero.viewmodel.PhotoManagementUiState
import java.io.File
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Lays out a title bar, a bottom bar labelled with the "completed" string that calls onConfirm,
 * and the photo grid on the background colour inside the scaffold padding plus 16dp.
 */
@Composable
fun PhotoManagementGridScreen(
    uiState: PhotoManagementUiState.Grid,
    onClickPhoto: (index: Int) -> Unit,
    onClickAddPhoto: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        topBar = { CenterTopAppBar(title = uiState.title) },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(R.string.completed),
                onClick = onConfirm,
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
    ) { innerPadding ->
        Column(
            modifier
                .fillMaxSize()
                .background(bgColor())
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The conversion keeps list order, so an index reported by the grid is the same
            // position in uiState.photos.
            MultiPhotoGrid(
                list = uiState.photos.toImmutableList(),
                onClickPhoto = { onClickPhoto(it) },
                onClickAddPhoto = onClickAddPhoto,
            )
        }
    }
}

/**
 * Shows one photo per page, starting at uiState.startIndex. Deleting reports the index of the page
 * on screen and leaves removing the file or list entry to the caller.
 */
@Composable
fun PhotoManagementPagerScreen(
    uiState: PhotoManagementUiState.Pager,
    onBackPress: () -> Unit,
    onClickDelete: (index: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val totalPhoto = uiState.photos.size
    // The page-count lambda returns the size read in this composition, so a new state with fewer
    // photos shrinks the pager on the next recomposition.
    val pagerState = rememberPagerState(
        initialPage = uiState.startIndex,
    ) { totalPhoto }

    // 표시할 사진이 없으면 뒤로 이동합니다.
    SideEffect {
        // SideEffect runs after every successful composition, so onBackPress is called again on
        // each recomposition for as long as the list stays empty, not only once.
        if (uiState.photos.isEmpty()) {
            onBackPress()
        }
    }

    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = uiState.title,
                actions = {
                    Text(
                        text = "${pagerState.currentPage + 1}/$totalPhoto",
                        color = Color.White,
                    )
                },
                backgroundColor = Color.Black,
                onBackClick = { onBackPress() },
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
    ) { innerPadding ->
        Column(
            modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(innerPadding),
        ) {
            // The key joins the path and the last-modified time. A file rewritten at the same path
            // gets a new key, so its old page state is not reused. After a deletion, the remaining
            // pages keep their keys even though their positions shift.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                key = { page -> uiState.photos[page].absolutePath + uiState.photos[page].lastModified() },
            ) { page ->
                val bitmap = BitmapFactory.decodeFile(uiState.photos[page].absolutePath) ?: return@HorizontalPager
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "photo preview",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 40.dp, end = 32.dp, bottom = 64.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
            ) {
                // The reported index is whichever page the pager currently treats as current,
                // which is 0-based and matches uiState.photos.
                IconButton(onClick = { onClickDelete(pagerState.currentPage) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_photo_base_trash),
                        contentDescription = "삭제",
                    )
                }
            }
        }
    }
}

/**
 * Places one cell per file in two fixed columns, each with a 1-based number under it, and puts the
 * add tile after all photos as the last grid item.
 */
@Composable
private fun MultiPhotoGrid(
    list: ImmutableList<File>,
    onClickPhoto: (idx: Int) -> Unit,
    onClickAddPhoto: () -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // idx is the 0-based list position. For example, the third file is labelled "3", and
        // tapping it reports 2.
        itemsIndexed(list) { idx, item ->
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.clickable(onClick = { onClickPhoto(idx) }),
            ) {
                PhotoItem(file = item)

                Text(
                    text = (idx + 1).toString(),
                    color = Color.Gray,
                    style = MaterialTheme.typography.body2,
                )
            }
        }

        // The add tile appears only while there are fewer than 15 photos. With 14 photos the grid
        // holds 15 items; with 15 or more it holds only the photos. This matches the "최대 15장"
        // caption.
        if (list.size < 15) {
            item { AddNewPhotoLayout(onClick = { onClickAddPhoto() }) }
        }
    }
}

/**
 * Draws a photo cropped to fill a 256dp-tall cell with at least 128dp of width. It is internal, so
 * other screens in the module can reuse it.
 */
@Composable
internal fun PhotoItem(
    file: File,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .defaultMinSize(minWidth = 128.dp),
        shape = RoundedCornerShape(2.dp),
        color = softGray,
    ) {
        // On a failed decode the lambda returns early and the cell keeps its plain softGray
        // surface.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@Surface
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "photo preview",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * The clickable Surface overload needs the ExperimentalMaterialApi opt-in. The size, shape and
 * colour match PhotoItem, so the tile lines up with photo cells in the grid.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun AddNewPhotoLayout(onClick: () -> Unit = {}) {
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .defaultMinSize(minWidth = 128.dp),
        shape = RoundedCornerShape(2.dp),
        color = softGray,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(
                space = 12.dp,
                alignment = Alignment.CenterVertically,
            ),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = "사진 추가",
                    color = textPrimary,
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
                )

                Icon(
                    painter = painterResource(id = R.drawable.ic_photo_base_plus),
                    contentDescription = "사진 추가",
                    tint = textPrimary,
                    modifier = Modifier.size(16.dp),
                )
            }

            // This caption states the same 15-photo limit that MultiPhotoGrid checks before
            // showing this tile.
            Text(
                text = "최대 15장",
                color = textSecondary,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    val uiState = PhotoManagementUiState.Grid(
        title = stringResource(R.string.title_criminal_record),
        photos = emptyList(),
    )
    AppTheme {
        PhotoManagementGridScreen(
            uiState = uiState,
            onClickPhoto = {},
            onClickAddPhoto = {},
            onConfirm = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview2() {
    val uiState = PhotoManagementUiState.Pager(
        startIndex = 0,
        title = stringResource(R.string.title_criminal_record),
        photos = emptyList(),
    )
    AppTheme {
        PhotoManagementPagerScreen(
            uiState = uiState,
            onBackPress = {},
            onClickDelete = {},
        )
    }
}
