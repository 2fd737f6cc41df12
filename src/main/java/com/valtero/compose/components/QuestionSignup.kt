/*
 * Renders a fixed single-choice question: a heading followed by one radio row per option, with the
 * choice held in state local to this composable. The heading reports its vertical offset to the
 * caller whenever it is positioned, so a parent can use that value. Tapping a row stores the row's
 * index locally and passes the option's text, not its index, to the caller. Nothing is selected
 * until the first tap, and the choice is only remembered, so it resets if this composable leaves
 * composition.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun QuestionSignup(
    onAnswerQuestionSignupPosition: (Int) -> Unit,
    onAnswerQuestionSignup: (String) -> Unit,
) {
    // The list is remembered, so it stays the same across recompositions and indices keep matching
    // the stored selection.
    val radioOptions = remember {
        listOf(
            "รับทุกวัน เป็นงานประจำ",
            "รับจันทร์-ศุกร์",
            "รับเสาร์ อาทิตย์",
            "ไม่มีวันและเวลากำหนด",
        )
    }
    // Null means no row is selected, so every radio button starts unchecked.
    var selectedOption by remember { mutableStateOf<Int?>(null) }
    Text(
        "ทางคนขับมีความสะดวกในการรับงานบ่อยเพียงใด",
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned {
                // Reports the question's vertical offset within its parent
                onAnswerQuestionSignupPosition(it.positionInParent().y.toInt())
            },
        style = MaterialTheme.typography.h4
    )
    radioOptions.forEachIndexed { index, option ->
        val selected = selectedOption == index
        // The whole row is the tap target and is exposed as a radio button for accessibility, so
        // tapping the label also selects it; tapping the selected row again re-sends the same
        // text.
        Row(
            Modifier
                .fillMaxWidth()
                .selectable(
                    selected = selected,
                    role = Role.RadioButton,
                    onClick = {
                        selectedOption = index
                        onAnswerQuestionSignup(radioOptions[index])
                    }
                )
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null onClick leaves the tap to the row's selectable, so there is only one touch
            // target.
            RadioButton(
                selected = selectedOption == index,
                onClick = null
            )
            Text(
                text = option,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.body2
            )
        }
    }
}
