/*
 * Shows a numeric text input as a row of fixed boxes, one per character position, and reports the
 * entered code once it reaches the given length. PinTextField holds the typed string and the
 * focus. Its decoration box redraws one PinBox per position from that string on every change,
 * highlighting the box at the next input index. When the string is full, it is handed to onFilled
 * and then cleared, so the next entry starts from empty boxes.
 */
package com.valtero.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.primaryUiColor
import kotlinx.coroutines.delay

/**
 * PIN code fields.
 *
 * Uses [BasicTextField] as a wrapper to use 1-line Otp Verification sms suggestion.
 */
@Composable
fun PinTextField(
  length: Int,
  onFilled: (String) -> Unit,
  modifier: Modifier = Modifier
) {
  // We need the keyboard to popup as soon as the composable enters the
  // composition
  val keyboard = LocalSoftwareKeyboardController.current
  // The only input state; every box's content and highlight are derived from this string.
  var value by remember { mutableStateOf("") }
  val focusRequester = remember { FocusRequester() }

  // The Unit key runs this once when the field enters composition: it requests focus first, then
  // shows the keyboard after a 300 ms pause, and skips the keyboard step when no controller is
  // available.
  LaunchedEffect(Unit) {
    focusRequester.requestFocus()

    delay(300)
    keyboard?.show()
  }

  BasicTextField(
    value = value,
    onValueChange = {
      value = it
      if (value.length == length) {
        // The callback runs before the reset, so it gets the full code. With length 4, typing "4"
        // after "123" passes "1234", and the boxes then show empty.
        onFilled(value)
        value = ""
      }
    },
    modifier = modifier
      .focusRequester(focusRequester),
    keyboardOptions = KeyboardOptions.Default.copy(
      keyboardType = KeyboardType.Number,
      imeAction = ImeAction.Done
    ),
    decorationBox = {
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A non-digit character renders as an empty box but still counts toward value.length.
        repeat(length) { i ->
          val number = value.getOrNull(i)
            .takeIf { it?.isDigit() == true }
            ?.toString()
            .orEmpty()
          // The highlight index equals the current length. With "12" and length 6, the third box
          // is highlighted.
          PinBox(number, value.length == i)
        }
      }
    }
  )
}

@Composable
private fun PinBox(
  code: String,
  isFocused: Boolean
) {
  // The highlighted box has no fill, so only its primary-colored border stands out, while other
  // boxes use a fill chosen by light or dark theme.
  val backgroundColor = when {
    isFocused            -> Color.Transparent
    MaterialTheme.colors.isLight
                         -> Color(0xFFF4F4F6)
    else                 -> Color(0xFF838384)
  }
  val borderStroke = BorderStroke(
    width = 2.dp,
    color = if (isFocused) primaryUiColor() else Color.Transparent
  )

  Box(
    Modifier
      .size(50.dp)
      .background(backgroundColor, RoundedCornerShape(4.dp))
      .border(borderStroke, RoundedCornerShape(4.dp)),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = code,
      maxLines = 1,
      style = MaterialTheme.typography.h1.copy(
        color      = MaterialTheme.colors.onSurface,
        textAlign  = TextAlign.Center
      )
    )
  }
}

@UiModePreview
@Composable
private fun Preview() {
  AppTheme {
    // Previews six boxes with a no-op callback.
    PinTextField(length = 6, onFilled = {})
  }
}
