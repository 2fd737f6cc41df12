/*
 * Screen state for the photo list: a Grid, or a Pager opened at startIndex; both carry the title
 * and photo files.
 */
package com.valtero.viewmodel

import java.io.File

sealed interface PhotoManagementUiState {
    val title: String
    val photos: List<File>

    data class Grid(override val title: String, override val photos: List<File>) : PhotoManagementUiState

    data class Pager(val startIndex: Int, override val title: String, override val photos: List<File>) : PhotoManagementUiState
}
