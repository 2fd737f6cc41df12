/*
 * Keeps fixed Compose content lambdas as properties of one singleton object, so each lambda is
 * created once and the same instance is reused wherever it is referenced. They provide a top app
 * bar with a fixed title, two pieces of row content (a Call Center label, and an edit icon with
 * its label), and a TrainingCards call with an empty schedule. The lambdas share no state, and
 * each reads theme and resources only when it is composed.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.model.OfflineScheduleItem
import kotlinx.collections.immutable.toImmutableList

@Suppress("unused")
object ComposableSingletonsKYCMainScreenKt {
	val lambda1061807811: @Composable () -> Unit = {
		CenterTopAppBar(
			title = "อบรมและตรวจสอบประวัติ"
		)
	}

	/**
	 * The RowScope receiver means this can only be invoked from a Row-style content slot, such as
	 * a button body, and the 4dp horizontal padding keeps the centred text off the slot edges.
	 */
	val lambda2015949509: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.Call_Center),
			textAlign = TextAlign.Center,
			style = MaterialTheme.typography.body1,
			modifier = Modifier.padding(horizontal = 4.dp)
		)
	}

	/**
	 * Lays out the Edit icon, a 4dp gap and then the text, left to right inside the enclosing row.
	 */
	val lambda1355606573: @Composable RowScope.() -> Unit = {
		Icon(imageVector = Icons.Filled.Edit, contentDescription = "")
		Spacer(modifier = Modifier.width(4.dp))
		Text(text = "แก้ไข", style = MaterialTheme.typography.body1)
	}

	/**
	 * Passes null as the first positional argument, and converts an empty list to an immutable
	 * list to match the schedule parameter's type.
	 */
	val lambda1655534195: @Composable () -> Unit = {
		val onButtonClick: (OfflineScheduleItem) -> Unit = remember { { _ -> } }
		TrainingCards(
			null,
			trainingName = "Motorcycle",
			trainingSchedule = emptyList<OfflineScheduleItem>().toImmutableList(),
			onChangeSchedule = onButtonClick,
			onTestCheck = remember { { } }
		)
	}
}
