/*
 * Provides an OK label for use inside a Row and two dialogs that each pass a list of drawable ids
 * and a fixed Thai caption to ContentDialog. Each list is converted with toImmutableList, so the
 * argument is an immutable collection type.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtero.R
import kotlinx.collections.immutable.toImmutableList

/**
 * Padding comes before defaultMinSize, so the 80dp minimum applies inside the 4dp side padding,
 * and the label takes at least 88dp of width in total.
 */
val photoOkButton: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.OK),
        modifier = Modifier
            .padding(horizontal = (4).dp, vertical = (0).dp)
            .defaultMinSize(minWidth = 80.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h5
    )
}

val idCardPhotoDialog: @Composable () -> Unit = {
    ContentDialog(
        list = listOf(R.drawable.img_ex_id_card).toImmutableList(),
        description = "ตัวอย่างรูปบัตรประชาชนที่ถูกต้อง"
    )
}

val criminalRecordPhotoDialog: @Composable () -> Unit = {
    ContentDialog(
        list = listOf(
            R.drawable.img_ex_criminal_record_p1,
            R.drawable.img_ex_criminal_record_p2,
            R.drawable.img_ex_criminal_record_p3
        ).toImmutableList(),
        description = "ตัวอย่างประวัติอาชญากรรมที่ถูกต้อง"
    )
}
