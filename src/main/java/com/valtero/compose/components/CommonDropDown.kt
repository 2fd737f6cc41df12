/*
 * Builds a dropdown field whose text field shows the current selection and whose menu of options
 * opens whenever that field has focus. The menu is sized to the field's measured width. It holds
 * no selection of its own: picks are only reported through the callback, so the caller must pass
 * the new value back in. An optional label (with a red asterisk when required), supporting text
 * and an error message stack in one column around the field. The preview keeps the selection in
 * local state to close that loop.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import com.valtero.compose.theme.AppTheme

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Composable
fun CommonDropDown(
    selectedOption: String = "",
    dropDownOptions: ImmutableList<String> = persistentListOf(),
    onOptionsSelected: (String) -> Unit = {},
    modifier: Modifier = Modifier,
    placeholder: String = "กรุณาเลือกข้อมูล",
    label: String? = null,
    supportingText: String? = null,
    isRequired: Boolean = false,
    isError: Boolean = false,
    errorMessage: String = "โปรดเลือกข้อมูล",
    value: String = selectedOption,
    selectedValue: String = value,
    options: List<String> = dropDownOptions,
    onValueChange: (String) -> Unit = onOptionsSelected,
    onValueChanged: (String) -> Unit = onValueChange,
    allowUserInput: Boolean = true,
) {
    // Callers name the value, the options and the callback in two other ways as well (see the
    // last parameters); each later name defaults to the earlier one.
    val selectedOption = selectedValue
    // options is a plain List, so it is turned into an ImmutableList before use; with the defaults
    // it is whatever was passed as dropDownOptions.
    val dropDownOptions = options.toImmutableList()
    // This one callback serves both as the text field's onValueChange and as each item's click
    // handler, so typed text and picked options reach the caller the same way.
    val onOptionsSelected = onValueChanged
    // Set from the text field's focus and set back to false on dismiss or on a pick; it drives
    // both the menu and the arrow icon.
    var expanded by remember { mutableStateOf(false) }
    // Holds the field's last measured size in pixels; before the first layout it is zero, so the
    // menu would be 0 dp wide.
    var size by remember {
        mutableStateOf(Size.Zero)
    }

    val focusManager = LocalFocusManager.current
    // With no options the field is not editable and the arrow is drawn faded.
    val isShowMenu = dropDownOptions.isNotEmpty()

    val icon = if (expanded)
        Icons.Filled.KeyboardArrowUp
    else
        Icons.Filled.KeyboardArrowDown
    // Checked in order: open menu uses the primary colour, then an empty option list gives faded
    // gray, otherwise plain gray.
    val iconColor = if (expanded) MaterialTheme.colors.primary else if (!isShowMenu) Color.Gray.copy(alpha = ContentAlpha.disabled) else Color.Gray

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Skipped for both null and empty labels; the red asterisk is appended only after a shown
        // label.
        if (!label.isNullOrEmpty()) {
            Text(
                text = buildAnnotatedString {
                    append(label)
                    if (isRequired) {
                        withStyle(
                            SpanStyle(color = Color.Red),
                        ) {
                            append("*")
                        }
                    }
                },
                style = MaterialTheme.typography.body1,
            )
        }

        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            CustomTextField(
                value = selectedOption,
                onValueChange = onOptionsSelected,
                modifier = modifier
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        // Updated on every positioning, so the menu width follows the field if it
                        // resizes.
                        size = it.size.toSize()
                    }
                    .onFocusChanged {
                        // Gaining focus opens the menu and losing it closes it, so the menu's
                        // state follows focus.
                        expanded = it.isFocused
                    },
                editable = isShowMenu && allowUserInput,
                focusable = true,
                placeholder = {
                    if (placeholder.isNotEmpty()) {
                        Text(placeholder)
                    }
                },
                trailingIcon = {
                    Icon(icon, "", tint = iconColor)
                },
                isError = isError,
            )

            // On dismiss, focus is cleared as well as expanded. A field that stayed focused would
            // report no focus change on the next tap, so the menu could not reopen that way.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                    focusManager.clearFocus()
                },
                modifier = with(LocalDensity.current) {
                    // Converts the pixel width to dp with the current density, e.g. 840 px at
                    // density 2.625 gives 320 dp. Height is capped at 200 dp.
                    Modifier
                        .width(size.width.toDp())
                        .heightIn(min = 0.dp, max = 200.dp)
                },
            ) {
                // Each item reports its text, closes the menu and clears focus, in the same way as
                // a dismiss.
                dropDownOptions.forEachIndexed { _, option ->
                    DropdownMenuItem(
                        onClick = {
                            onOptionsSelected(option)
                            expanded = false
                            focusManager.clearFocus()
                        },
                    ) {
                        Text(
                            text = option,
                            style = MaterialTheme.typography.body1,
                        )
                    }
                }
            }
        }
        // Supporting text and the error message can both show; the error comes last.
        if (!supportingText.isNullOrEmpty()) {
            Text(
                text = supportingText,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.body2,
            )
        }
        if (isError) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Red,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewTitleDropDown() {
    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
        ) {
            // The selection starts empty; each pick writes into selected, which recomposes both
            // the dropdown and the text below it.
            var selected by remember { mutableStateOf(persistentListOf("").first()) }
            CommonDropDown(
                selectedOption = selected,
                dropDownOptions = persistentListOf("คำนำหน้าชื่อ", "นาย", "นาง", "นางสาว"),
                onOptionsSelected = { title ->
                    selected = title
                },
                placeholder = "เลือกข้อมูล",
                label = "text",
            )

            // Echoes the current selection to show that picks make the round trip back through the
            // caller's state.
            Text(
                text = "Selected: $selected",
                style = MaterialTheme.typography.body1,
            )
        }
    }
}
