/*
 * Two Compose cards for listing checklist-style tasks. HeaderActionCard is a clickable title bar
 * that shows a progress counter, or a check icon and a fixed label once the count is complete.
 * ActionCardV2 maps an ActionCardEnum state to a button style, decides whether clicks reach the
 * caller, and may add an error box below the card. Both cards take their colours from the app
 * theme helpers. The previews at the end render sample cards inside AppTheme.
 */
package com.valtero.compose.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle as FilledCheckCircle
import androidx.compose.material.icons.rounded.CheckCircle as RoundedCheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgDisableColor
import com.valtero.compose.theme.errorColor
import com.valtero.compose.theme.pass
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.warning
import com.valtero.utils.ActionCardEnum

/**
 * The opt-in covers the Surface overload that takes onClick, which is experimental in this
 * Material version. With the defaults (current 0, total 0) no counter is shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HeaderActionCard(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    current: Int = 0,
    total: Int = 0,
    content: @Composable RowScope.() -> Unit = {},
) {

    // Exact equality only. For current 3 and total 5 the counter reads "3/5". For 5 and 5 the icon
    // and the fixed label replace it. For 6 and 5 the card is not complete and shows "6/5".
    val complete = current == total

    val prefix = if (complete) "ผ่าน" else "$current/$total"

    // The card has a fixed height of 56dp, and any tap on it, including on the caller's content,
    // calls onClick.
    Surface(
        modifier = modifier
            .height(56.dp),
        onClick = onClick,
        shape = MaterialTheme.shapes.medium,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The Divider fills the row's height inside the 16dp padding and is only 3dp wide, so
            // it draws as a vertical accent bar rather than a horizontal rule.
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(3.dp),
                color = primaryUiColor(),
            )

            // weight(1f) gives the title all leftover width, which pushes the counter and the
            // caller's content to the trailing edge. Long titles are cut to one line.
            Text(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f),
                text = title,
                maxLines = 1,
                style = MaterialTheme.typography.h5,
            )

            // A total of zero or less hides the counter and icon completely, so the default 0/0
            // never shows the completed look.
            if (total > 0) {
                if (complete) {
                    Icon(
                        modifier = Modifier
                            .size(24.dp)
                            .offset(y = 1.dp),
                        imageVector = Icons.Rounded.RoundedCheckCircle,
                        contentDescription = "Pass icon",
                        tint = pass
                    )
                }
                Text(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    text = prefix,
                    maxLines = 1,
                    style = MaterialTheme.typography.h5,
                    color = pass,
                )
            }

            // The content lambda runs in RowScope, so the caller can use weight or align. It is
            // placed after the counter at the end of the row.
            content()
        }
    }
}

/**
 * Renders one task row whose button look and click handling are chosen by ace. It may also emit an
 * ErrorTextBox after the card, so the caller's parent layout must have room for a second child.
 */
@Composable
fun ActionCardV2(
    title: String,
    action: String,
    modifier: Modifier = Modifier,
    errorText: String? = null,
    errorLabel: String? = null,
    ace: ActionCardEnum = ActionCardEnum.OPTIONAL_SEND,
    onClick: (() -> Unit)? = null,
    onIconClick: (() -> Unit)? = null
) {

    // Each flag is true for exactly one enum value. The branches below test these flags, not the
    // enum directly.
    val isSend = ace == ActionCardEnum.SEND
    val isFail = ace == ActionCardEnum.FAIL
    val isSent = ace == ActionCardEnum.SENT
    val isOptionalSend = ace == ActionCardEnum.OPTIONAL_SEND
    val isPass = ace == ActionCardEnum.PASS
    val isPassWaitingSend = ace == ActionCardEnum.PASS_WAITING_SEND
    val isSkip = ace == ActionCardEnum.SKIP

    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h5,
                )
            }


            // OPTIONAL_SEND and SKIP use an outlined button in the pass colour. Their clicks are
            // always forwarded when onClick is set, and SKIP also gets a leading check icon.
            if (isOptionalSend || isSkip) {
                OutlinedButton(
                    border = BorderStroke(1.dp, pass),
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
                    onClick = { onClick?.invoke() }) {

                    if (isSkip) {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            imageVector = Icons.Filled.FilledCheckCircle,
                            contentDescription = "",
                            tint = pass
                        )

                        Spacer(modifier = Modifier.width(4.dp))
                    }

                    Text(
                        text = action,
                        style = MaterialTheme.typography.body1,
                        color = pass,
                    )
                }
            } else {

                // Background colour: SEND uses the pass colour, FAIL uses the error colour, and
                // every other state falls through to the disabled background.
                val color = if (isSend) {
                    pass
                } else if (isFail) {
                    errorColor()
                } else {
                    bgDisableColor()
                }

                // Text and icon colour: SENT uses the warning colour, PASS and PASS_WAITING_SEND
                // use the pass colour on the disabled background, and SEND and FAIL use white.
                val contentColor = if (isSent) {
                    warning
                } else if (isPass || isPassWaitingSend) {
                    pass
                } else {
                    Color.White
                }

                // The button stays enabled in every state, so blocked states still show touch
                // feedback. The filter below only decides whether onClick runs, which leaves SEND
                // and FAIL as the only states in this branch that reach it.
                Button(
                    onClick = {
                        // Already completed or submitted states ignore clicks
                        if (!isPass && !isSent && !isPassWaitingSend) {
                            onClick?.invoke()
                        }
                    },
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = color,
                        contentColor = contentColor,
                    )
                ) {
                    // The icon has no tint, so it takes the button's content colour. That means
                    // pass colour here, because only PASS and PASS_WAITING_SEND reach this block.
                    if (isPass || isPassWaitingSend) {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            imageVector = Icons.Filled.FilledCheckCircle,
                            contentDescription = "",
                        )

                        Spacer(modifier = Modifier.width(4.dp))
                    }

                    Text(
                        text = action,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }


            // The settings icon button exists only when onIconClick is given, and the 12dp spacer
            // keeps it apart from the action button.
            onIconClick?.let {
                Spacer(modifier = Modifier.size(12.dp))
                IconButton(modifier = Modifier.size(24.dp), onClick = it) {
                    Icon(painter = painterResource(R.drawable.settings), contentDescription = "")
                }
            }
        }
    }

    // The error box is emitted outside the Surface, as a sibling in the caller's layout. It
    // appears only for FAIL or PASS_WAITING_SEND with non-empty text, so a PASS card that is given
    // errorText shows nothing extra. errorLabel may still be null.
    if ((isFail || isPassWaitingSend) && !errorText.isNullOrEmpty()) {
        ErrorTextBox(errorText, errorLabel)
    }
}

/**
 * Builds a LazyColumn of three spacer-and-card item pairs, all in the SENT state. Because SENT is
 * not FAIL or PASS_WAITING_SEND, their error text is never drawn.
 */
@Composable
@Preview
private fun Preview5() {
    AppTheme {
        LazyColumn {
            listOf("Optional", "Skip", "Send").forEach {
                // Each item call adds a separate lazy row, so the spacer and the card below it
                // scroll as independent items.
                item {
                    Spacer(modifier = Modifier.size(8.dp))
                }

                item {
                    ActionCardV2(
                        title = "Sent",
                        action = "Sent",
                        ace = ActionCardEnum.SENT,
                        errorText = "ไม่ได้ตรวจที่จุด 1 2 3 1234",
                        errorLabel = "รุป",
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                }
            }
        }


    }
}

/**
 * Shows one card per state in a plain Column, with 8dp gaps between them.
 */
@Composable
@Preview
private fun ActionCardV2Preview() {
    AppTheme {
        Column {

            Spacer(modifier = Modifier.size(8.dp))

            // A SEND card with onClick set is the one case where the filled button actually
            // forwards taps.
            ActionCardV2(
                title = "ตรวจเช็คเสื้อ",
                action = "อัปโหลดรูป",
                ace = ActionCardEnum.SEND,
                onClick = {}
            )

            Spacer(modifier = Modifier.size(8.dp))

            ActionCardV2(
                title = "ตรวจเหียบ",
                action = "ส่งงาน",
                ace = ActionCardEnum.SENT,
            )

            Spacer(modifier = Modifier.size(8.dp))

            ActionCardV2(
                title = "ตรวจเหียบ",
                action = "ดูเลขลิง",
                ace = ActionCardEnum.FAIL,
            )

            Spacer(modifier = Modifier.size(8.dp))

            ActionCardV2(
                title = "ตรวจเหียบ",
                action = "ยุติ",
                ace = ActionCardEnum.SEND,
            )

            Spacer(modifier = Modifier.size(8.dp))

            ActionCardV2(
                title = "แนบรูป",
                action = "อัปโหลดรูป",
                ace = ActionCardEnum.OPTIONAL_SEND,
            )

            Spacer(modifier = Modifier.size(8.dp))

            // This PASS_WAITING_SEND card has errorText, so an ErrorTextBox with its label renders
            // below it.
            ActionCardV2(
                title = "แนบรูป",
                action = "อัปโหลดรูป",
                errorLabel = "เพราะว่ารูป",
                errorText = "รูปไม่ชัด ข้อแรกที่เกิดขึ้น และผมด้อยสติปัญญา",
                ace = ActionCardEnum.PASS_WAITING_SEND,
            )

            Spacer(modifier = Modifier.size(8.dp))

            // The PASS card passes the same error fields, but the state check at the end of
            // ActionCardV2 suppresses the error box.
            ActionCardV2(
                title = "แนบรูป",
                action = "ไม่ระบุ",
                errorLabel = "เพราะว่ารูป",
                errorText = "รูปไม่ชัด ข้อแรกที่เกิดขึ้น และผมด้อยสติปัญญา",
                ace = ActionCardEnum.PASS,
            )

            Spacer(modifier = Modifier.size(8.dp))

            ActionCardV2(
                title = "ตรวจเช็คเสื้อ",
                action = "อัปโหลดรูป",
                ace = ActionCardEnum.OPTIONAL_SEND,
            )

            Spacer(modifier = Modifier.size(8.dp))

            // A SKIP card gets the outlined button with a leading check icon.
            ActionCardV2(
                title = "ตรวจเช็คเสื้อ",
                action = "ข้ามข้อนี้",
                ace = ActionCardEnum.SKIP,
            )

        }
    }
}
