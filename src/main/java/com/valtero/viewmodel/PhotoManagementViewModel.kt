/*
 * Loads the photo files of one document folder and shows them as a grid or a pager. Every change
 * goes through the private MutableStateFlow with update and copy. photoManagementUiState maps each
 * new value through toUiState. init must run first to fill the title and photos; delete, open and
 * close then edit that same state.
 */
package com.valtero.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtero.compose.camera.getOutputDirectory
import com.valtero.utils.DocumentType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class PhotoManagementViewModel : ViewModel() {

    private val viewModelState = MutableStateFlow(PhotoManagementViewModelState())
    /**
     * SharingStarted.Eagerly starts collecting at once, and the initial value is the Grid built
     * from the default state, so collectors never wait for a first emission.
     */
    val photoManagementUiState: StateFlow<PhotoManagementUiState> = viewModelState
        .map { it.toUiState() }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            viewModelState.value.toUiState()
        )

    /**
     * The title is empty when getById finds no match for fileDir; if listFiles returns null, the
     * state is left untouched and the screen keeps its empty list.
     */
    fun init(context: Context, fileDir: String) {
        viewModelScope.launch {
            val title = DocumentType.getById(fileDir)?.nameTh.orEmpty()

            val outputDirectory = context.getOutputDirectory(fileDir)
            val localPhotos = outputDirectory.listFiles() ?: return@launch

            // Sort the photos by path
            localPhotos.sort()

            viewModelState.update {
                it.copy(
                    title = title,
                    photos = localPhotos.toList()
                )
            }
        }
    }

    /**
     * index must be valid for the current list, or photos[index] throws; if the file is already
     * gone, the state is not changed.
     */
    fun deletePhotoByIndex(index: Int) {
        val photos = viewModelState.value.photos.toMutableList()
        val toDelete = photos[index]
        if (toDelete.exists()) {
            photos.removeAt(index)

            // The entry has already left the list, so it stays removed even when delete returns
            // false; the result is only logged.
            val deleted = toDelete.delete()
            Timber.d("deleted image : $deleted")

            viewModelState.update {
                it.copy(photos = photos.toList())
            }
        }
    }

    /**
     * index is not checked against the photo count here.
     */
    fun openPagerAtIndex(index: Int) {
        viewModelState.update {
            it.copy(startIndex = index, showPager = true)
        }
    }

    /**
     * startIndex is kept, so reopening uses whatever openPagerAtIndex sets next.
     */
    fun closePager() {
        viewModelState.update { it.copy(showPager = false) }
    }
}
