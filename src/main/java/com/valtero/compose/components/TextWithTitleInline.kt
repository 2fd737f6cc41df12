/*
 * Shows a single text in which the title is bold and the rest is plain, joined into one annotated
 * string.
 */
package com.valtero.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

@Composable
fun TextWithTitleInline(title: String, text: String, modifier: Modifier = Modifier) {
    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) { append(title) }
        // No separator is added: title "Name: " with text "Ann" renders "Name: Ann", so any
        // spacing must be in the arguments.
        append(text)
    }
    Text(text = annotatedString, modifier = modifier)
}
