/*
 * Deletes the file or directory at the path, including all nested contents.
 */
package com.valtero.activity

import java.io.File

internal fun deleteMissionDirectory(path: String) {
    File(path).deleteRecursively()
}
