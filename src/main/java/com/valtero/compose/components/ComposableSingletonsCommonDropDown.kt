/*
 * Renders a design-time preview of CommonDropDown inside a Scaffold, with the chosen option kept
 * in local state so that picking an entry updates what the dropdown shows.
 */
package com.valtero.compose.components

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.toImmutableList

@Preview(showBackground = true)
@Composable
fun CommonDropDownPreview() {
    // Starts empty so the preview opens with no option selected, and remember keeps the value
    // across recompositions.
    val selectedOption = remember { mutableStateOf("") }
    val options = listOf(
        "ส่งเอกสาร",
        "ส่งพัสดุ",
        "ส่งอาหาร"
    )
    Scaffold { p ->
        CommonDropDown(
            selectedOption = selectedOption.value,
            options = options.toImmutableList(),
            onOptionsSelected = { selectedOption.value = it },
            label = "ประเภทบริการ",
            isError = true,
            errorMessage = "test",
        )
    }
}
