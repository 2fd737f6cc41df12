package com.valtero.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import kotlinx.collections.immutable.ImmutableList

/**
 * The main composable function to create bullets.
 *
 * ### How it works?
 * 1. We create a [AnnotatedString] to which will be appended later.
 * 2. [ParagraphStyle] is applied and [AnnotatedString.Builder.pop] is called to revert back to the original [Text] style.
 * 3. `\t\t` is added to increase from the left edge and add an empty space to right.
 * 4. `•` unicode for Bullet.
 * 5. `\t\t` is added to have indentation between bullet and text.
 */
@Composable
fun BulletMessages(
    messages: ImmutableList<String>,
    modifier: Modifier = Modifier
) {
    // An empty list emits no Text at all, so it takes no space.
    if (messages.isEmpty()) return
    // Only wrapped lines are indented by 28sp; the first line starts at the edge, so long messages
    // continue indented instead of under the bullet.
    val bulletParagraphStyle = ParagraphStyle(
        textIndent = TextIndent(restLine = 28.sp)
    )
    val annotatedString = buildAnnotatedString {
        for (message in messages) {
            // Each message gets its own ParagraphStyle span, so every message starts a new
            // paragraph without explicit line breaks.
            withStyle(style = bulletParagraphStyle) {
                append("\t\t")
                append('\u2022')
                append("\t\t")
                append(message)
            }
        }
    }
    Text(
        text = annotatedString,
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.subtitle1
    )
}
