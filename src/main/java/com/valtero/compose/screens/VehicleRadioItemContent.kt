/*
 * Composes one selectable vehicle row in a ConstraintLayoutScope: a radio button at the parent's
 * top-start, the item's desc text beside it, and, only when description is non-null, an
 * information box under the text. The radio is selected when item.id equals selectedVehicleId, and
 * clicking passes item.id to onVehicleSelected.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.valtero.compose.components.InformationTextBox
import com.valtero.compose.theme.primaryUiColor
import com.valtero.model.VehicleItem
import kotlinx.coroutines.channels.Channel

class VehicleRadioItemContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<*>,
    private val start: MutableState<*>,
    private val end: MutableState<*>,
    private val item: VehicleItem,
    private val selectedVehicleId: String,
    private val onVehicleSelected: (String) -> Unit
) {

    @Composable
    operator fun invoke() {
        // Writing the tracker that ConstraintLayoutMeasurePolicy reads during measure is how
        // recomposing this content can lead to a remeasure.
        contentTracker.value = Unit
        // Only an Unknown source is overwritten, so a source already recorded stays as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // Clears constraints from the previous composition before fresh refs are created.
            reset()
            val (radio, description, information) = createRefs()

            val isSelected = item.id == selectedVehicleId
            val colors = RadioButtonDefaults.colors(
                selectedColor = primaryUiColor()
            )
            RadioButton(
                selected = isSelected,
                onClick = { onVehicleSelected(item.id) },
                modifier = Modifier.constrainAs(radio) {
                    // Here start and top are the anchors of the constrainAs receiver, not the
                    // class fields start and end.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                },
                colors = colors
            )
            Text(
                text = item.desc,
                modifier = Modifier.constrainAs(description) {
                    // Linking both top and bottom to the radio centres the text vertically on it.
                    start.linkTo(radio.end)
                    top.linkTo(radio.top)
                    bottom.linkTo(radio.bottom)
                },
                style = MaterialTheme.typography.body1
            )

            if (item.description != null) {
                Column(
                    modifier = Modifier.constrainAs(information) {
                        start.linkTo(description.start)
                        top.linkTo(description.bottom)
                    }
                ) {
                    InformationTextBox(text = item.description ?: "", modifier = Modifier, remark = item.remark)
                }
            }

            // Runs after every committed composition of this content.
            SideEffect(constraintLayoutSideEffect(scope, start, end, channel))
        }
    }
}
