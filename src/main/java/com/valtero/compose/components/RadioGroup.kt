/*
 * Draws a vertical single-choice list in Compose: an optional title, then one row per option with
 * a radio button, an optional description above the option text, and a callback with the chosen
 * string. The caller owns the state. The selection is found by comparing each option with
 * selectedOption, so the caller must pass back the new value after onOptionsSelected fires.
 * Descriptions pair with options by list index. Two previews show the list with labels only and
 * with descriptions.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.primaryUiColor

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun RadioGroup(
    selectedOption: String,
    onOptionsSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    descriptions: ImmutableList<String> = emptyList<String>().toImmutableList(),
    options: ImmutableList<String> = emptyList<String>().toImmutableList(),
) {
    // An empty option list draws nothing at all, not even the title.
    if (options.isEmpty()) {
        return
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (!title.isNullOrEmpty()) {
            Text(
                text = title,
                style = MaterialTheme.typography.h4,
            )
        }

        options.forEachIndexed { index, option ->
            val isSelected = option == selectedOption
            // The whole row is selectable with the radio role, so tapping the text also reports
            // the option, just as the button's own onClick does.
            Row(
                modifier =
                Modifier.fillMaxWidth()
                    .selectable(
                        selected = isSelected,
                        onClick = { onOptionsSelected(option) },
                        role = Role.RadioButton,
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                RadioButton(
                    selected = isSelected,
                    onClick = { onOptionsSelected(option) },
                    modifier = Modifier.size(26.dp),
                    colors = RadioButtonDefaults.colors(selectedColor = primaryUiColor()),
                )
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    // A missing or empty description at this index is skipped, so descriptions may
                    // be shorter than options; with two options and one description, only the
                    // first row shows it.
                    descriptions.getOrNull(index)?.takeIf { it.isNotEmpty() }?.let { description ->
                        Text(
                            text = descriptions[index],
                            style = MaterialTheme.typography.h5,
                        )
                    }
                    Text(
                        text = option,
                        modifier = Modifier.padding(top = 1.dp),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    val list = listOf("test1", "test2")
    AppTheme {
        // An empty selectedOption matches neither "test1" nor "test2", so both rows draw
        // unselected.
        RadioGroup(
            selectedOption = "",
            onOptionsSelected = {},
            options = list.toImmutableList(),
        )
    }
}

@Preview
@Composable
private fun Preview2() {
    val list = listOf("Title1", "Title2")
    val list1 = listOf("Test1", "Test2")
    AppTheme {
        // "Test1" matches the first option, so that row draws selected, with "Title1" above its
        // text.
        RadioGroup(
            selectedOption = "Test1",
            onOptionsSelected = {},
            descriptions = list.toImmutableList(),
            options = list1.toImmutableList(),
        )
    }
}
