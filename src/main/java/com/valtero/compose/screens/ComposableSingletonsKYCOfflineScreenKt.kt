/*
 * Keeps the offline screen's fixed Compose content lambdas in one singleton object, so each lambda
 * is built once and reused by reference. Two lambdas are top bars: one shows only a title, and the
 * other stacks a title above a progress bar. The other three are RowScope contents for button-like
 * slots: a white Call Center label, a label coloured with errorColor(), and a location icon
 * followed by a Google Map label. Nothing is shared between them, and each resolves its strings,
 * drawables and typography only at composition.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.errorColor

@Suppress("unused")
object ComposableSingletonsKYCOfflineScreenKt {
	val lambda1760421713: @Composable () -> Unit = {
		CenterTopAppBar(
			title = stringResource(R.string.title_prepared_document),
		)
	}

	/**
	 * Top-aligned and start-aligned, so the title bar always sits directly above the bar.
	 */
	val lambda1087603101: @Composable () -> Unit = {
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			CenterTopAppBar(
				title = stringResource(R.string.title_driver_info),
			)
			// The progress is fixed at 0.33333334f, so the full-width bar always shows about one
			// third filled and never changes.
			LinearProgressIndicator(
				progress = 0.33333334f,
				modifier = Modifier.fillMaxWidth(),
			)
		}
	}

	/**
	 * White h5 text, meant for a slot whose background contrasts with white.
	 */
	val lambda165556818: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.Call_Center),
			color = Color.White,
			style = MaterialTheme.typography.h5,
		)
	}

	/**
	 * errorColor() is called during composition, so the label's colour follows whatever that theme
	 * helper returns at that time.
	 */
	val lambda1589003024: @Composable RowScope.() -> Unit = {
		Text(
			text = "ยกเลิกจองรอบอบรม",
			color = errorColor(),
			style = MaterialTheme.typography.h5
		)
	}

	/**
	 * Icon from the ic_location drawable, then a 6dp gap, then the subtitle1 text, in row order.
	 */
	val lambda665287160: @Composable RowScope.() -> Unit = {
		Icon(
			painter = painterResource(R.drawable.ic_location),
			contentDescription = ""
		)
		Spacer(modifier = Modifier.width(6.dp))
		Text(
			text = "Google Map",
			style = MaterialTheme.typography.subtitle1
		)
	}
}
