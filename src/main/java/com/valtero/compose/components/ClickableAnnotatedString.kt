/*
 * Draws one line of text: a plain title in the onSurface color, then a tagged span styled for its
 * clickable state and the system theme. Taps are matched to the span by looking up its tag at the
 * tapped character offset, and onClick runs only for hits inside that span while isClickable is
 * true.
 */
package com.valtero.compose.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.valtero.compose.theme.AppTheme

@Composable
fun ClickableAnnotatedString(
    title: String,
    tag: String,
    annotation: String,
    clickableString: String,
    modifier: Modifier = Modifier,
    clickableSpanStyle: SpanStyle = SpanStyle(color = MaterialTheme.colors.primary),
    textStyle: TextStyle = MaterialTheme.typography.body1,
    isClickable: Boolean = true,
    doNotSupportDarkMode: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // When clickable, the span is underlined and, in dark theme, recolored to onBackground unless
    // doNotSupportDarkMode is set. When not clickable, clickableSpanStyle is ignored and the text
    // is plain light gray.
    val spanStyle = if (isClickable) {
        val textDecoration = TextDecoration.Underline
        if (isSystemInDarkTheme() && !doNotSupportDarkMode) {
            clickableSpanStyle.copy(
                color = MaterialTheme.colors.onBackground,
                textDecoration = textDecoration
            )
        } else {
            clickableSpanStyle.copy(textDecoration = textDecoration)
        }
    } else {
        SpanStyle(color = Color.LightGray)
    }

    val primaryStringColor = SpanStyle(color = MaterialTheme.colors.onSurface)
    val annotatedText = buildAnnotatedString {
        withStyle(style = primaryStringColor) {
            append(title)
        }
        // The annotation covers only clickableString, so a tap on the title finds no tag.
        pushStringAnnotation(
            tag = tag,
            annotation = annotation,
        )
        withStyle(
            style = spanStyle
        ) {
            append(clickableString)
        }
        pop()
    }

    // Centering overrides any textAlign passed in textStyle.
    val textStl = textStyle.copy(textAlign = TextAlign.Center)

    // A query with start and end both equal to the offset returns the annotations covering that
    // character. In the preview the title is 30 characters long, so offset 30 hits the tag and
    // offset 29 does not.
    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = textStl,
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = tag,
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                // A disabled span still matches the tag but never fires the callback.
                if(isClickable) {
                    onClick?.invoke()
                }
            }
        }
    )
}

@Composable
@Preview
private fun Preview() {
    AppTheme {
        ClickableAnnotatedString(
            title = "If you don't have an account, ",
            annotation = "register",
            tag = "create",
            clickableString = "create account.",
            onClick = {}
        )
    }
}
