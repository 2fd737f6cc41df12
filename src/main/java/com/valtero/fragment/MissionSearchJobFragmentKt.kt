/*
 * Draws a centred spinner, a searching label and a running timer. MainContent passes the starting
 * offset to TimeCounting, which keeps the elapsed seconds in remembered state and adds one about
 * every second, redrawing its label. The preview renders the layout with a zero offset.
 */
@file:JvmName("MissionSearchJobFragmentKt")

package com.valtero.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import kotlinx.coroutines.delay

@Composable
fun MainContent(startTimeSec: Int = 0) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            strokeWidth = 4.dp,
            modifier = Modifier.size(50.dp),
            color = MaterialTheme.colors.primary
        )

        Text(stringResource(R.string.searching_job), style = MaterialTheme.typography.h4)

        TimeCounting(startTimeSec)
    }
}

@Composable
private fun TimeCounting(startTimeSec: Int = 0) {
    // remember has no key, so only the first startTimeSec is used; a later value from the caller
    // does not reset the count.
    val duration = remember { mutableStateOf(startTimeSec) }

    // Keyed on the value, so the effect restarts after every increment and ticks once per second
    LaunchedEffect(duration.value) {
        delay(1_000)
        // There is no upper limit: the count keeps rising for as long as this composable stays on
        // screen.
        duration.value = duration.value + 1
    }

    // The seconds split into two format arguments: 125 gives 2 and 5. A negative count such as -5
    // gives 0 and -5, because Kotlin integer division and remainder truncate toward zero.
    Text(
        text = stringResource(R.string.hour_min, duration.value / 60, duration.value % 60),
        color = Color.Gray,
        style = MaterialTheme.typography.h5
    )
}

@Preview
@Composable
private fun PreviewSearchJobContent() {
    AppTheme {
        MainContent()
    }
}
