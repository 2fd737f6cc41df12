/*
 * Backing state for the photo screen; toUiState builds a Pager when showPager is true, else a Grid
 * without startIndex.
 */
package com.valtero.viewmodel

import java.io.File

internal data class PhotoManagementViewModelState constructor(
    val startIndex: Int = -1,
    val title: String = "",
    val photos: List<File> = emptyList(),
    val showPager: Boolean = false,
) {

    fun toUiState(): PhotoManagementUiState = if (showPager) {
        PhotoManagementUiState.Pager(startIndex, title, photos)
    } else {
        PhotoManagementUiState.Grid(title, photos)
    }
}
