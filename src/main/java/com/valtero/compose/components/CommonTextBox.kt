/*
 * Draws rounded, flat, tinted message boxes with an optional icon on the left and text beside it.
 * The public wrappers each set a background colour, a drawable and a tint, then delegate to one of
 * two layouts. The InformationTextBox, WarningTextBox, ErrorTextBox and AlertTextBox wrappers go
 * through ContentTextBox, which can stack a title, the content and a description. The V2 wrappers
 * go through the private ContentTextBoxV2, which shows one line of coloured text with a fixed icon
 * size. The previews wrap their boxes in AppTheme, so the MaterialTheme shapes and typography read
 * inside come from that theme.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.alert
import com.valtero.compose.theme.pass
import com.valtero.compose.theme.warning

/**
 * This is the only wrapper that forwards a caller modifier. It lands on the inner Row, not on the
 * Surface, so for example an extra padding modifier adds space inside the tinted background.
 */
@Composable
fun InformationTextBox(
    text: String,
    modifier: Modifier = Modifier,
    description: String? = null
) {
    ContentTextBox(
        content = text,
        modifier = modifier,
        description = description,
        backgroundColor = Color(0xFFE7F6F6),
        icon = R.drawable.ic_information,
        iconTint = Color(0xFF009698)
    )
}

/**
 * The caller cannot pass a title or description here, so only the content line is rendered, next
 * to a 22dp icon.
 */
@Composable
fun WarningTextBox(
    text: String
) {
    ContentTextBox(
        content = text,
        backgroundColor = Color(0xFFFEF7EC),
        icon = R.drawable.ic_warning,
        iconTint = warning
    )
}

/**
 * This shares its background literal and alert tint with AlertTextBox and differs in drawable. A
 * non-null description adds a third line below the content.
 */
@Composable
fun ErrorTextBox(
    content: String,
    description: String? = null
) {
    ContentTextBox(
        content = content,
        description = description,
        backgroundColor = Color(0xFFFBECE9),
        icon = R.drawable.ic_error,
        iconTint = alert
    )
}

/**
 * The default empty title means no heading row and the smaller icon. Any non-empty title adds the
 * heading and switches the icon to 28dp.
 */
@Composable
fun AlertTextBox(
    text: String,
    title: String = ""
) {
    ContentTextBox(
        content = text,
        title = title,
        backgroundColor = Color(0xFFFBECE9),
        icon = R.drawable.ic_fail,
        iconTint = alert
    )
}

/**
 * When icon is null, both the icon and its spacer are skipped, so the text starts right at the
 * Row's 8dp padding. The caller modifier is applied before fillMaxWidth and padding, so it sits
 * outside that inner spacing.
 */
@Composable
internal fun ContentTextBox(
    content: String,
    modifier: Modifier = Modifier,
    title: String = "",
    description: String? = null,
    backgroundColor: Color = MaterialTheme.colors.surface,
    icon: Int? = null,
    iconTint: Color = Color.Black
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = backgroundColor,
        elevation = 0.dp,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Spacer lives inside the let, so the 8dp gap exists only when an icon is drawn.
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = "",
                    modifier = Modifier
                        .size(
                            if (title.isNotEmpty()) 28.dp
                            else 22.dp
                        )
                        .padding(
                            horizontal = 2.dp,
                            vertical = 2.dp
                        ),
                    tint = iconTint
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This uses the same isNotEmpty test as the icon size, so the heading and the
                // larger icon always appear together. A whitespace-only title still counts as
                // present.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        color = Color.Black,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.h5
                    )
                }
                Text(
                    text = content,
                    color = Color.Black,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.body2
                )
                // Only null hides this line. An empty string still adds a Text in the column.
                description?.let {
                    Text(
                        text = description,
                        color = Color(0xFFAA645A),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.body2
                    )
                }
            }

        }
    }
}

/**
 * Unlike ContentTextBox, this takes a text colour and has no title or description. Its icon is a
 * flat 22dp with no inner padding, so the glyph draws larger than the untitled icon above.
 */
@Composable
private fun ContentTextBoxV2(
    content: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Black,
    backgroundColor: Color = MaterialTheme.colors.surface,
    icon: Int? = null,
    iconTint: Color = Color.Black
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = backgroundColor,
        elevation = 0.dp,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = "",
                    modifier = Modifier.size(22.dp),
                    tint = iconTint
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                text = content,
                color = textColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * The three V2 wrappers use the same information drawable. They differ only in background and in
 * the one theme colour used for both the text and the tint.
 */
@Composable
fun ContentTextBoxV2Green(content: String) {
    ContentTextBoxV2(
        content = content,
        textColor = pass,
        backgroundColor = Color(0xFFE9FFF1),
        icon = R.drawable.ic_information,
        iconTint = pass
    )
}

@Composable
fun ContentTextBoxV2Orange(content: String) {
    ContentTextBoxV2(
        content = content,
        textColor = warning,
        backgroundColor = Color(0xFFFFEDD7),
        icon = R.drawable.ic_information,
        iconTint = warning
    )
}

@Composable
fun ContentTextBoxV2Red(content: String) {
    ContentTextBoxV2(
        content = content,
        textColor = alert,
        backgroundColor = Color(0xFFFFF3F2),
        icon = R.drawable.ic_information,
        iconTint = alert
    )
}

/**
 * AppTheme is required here because ContentTextBoxV2 reads MaterialTheme shapes, colours and
 * typography.
 */
@Preview
@Composable
private fun Preview() {
    AppTheme {
        ContentTextBoxV2Red("한달 전에 연습했어요")
    }
}

@Preview
@Composable
private fun Preview2() {
    AppTheme {
        ContentTextBoxV2Orange("한달 전에 연습했어요")
    }
}
