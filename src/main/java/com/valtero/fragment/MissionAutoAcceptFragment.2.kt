package com.valtero.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
fun SearchJobScreen(
    isVisible: Boolean, showCancel: Boolean, modifier: Modifier = Modifier,
    elapsedSeconds: Int = 0, onCancel: () -> Unit
) {
    // While hidden nothing is composed, so TimeCounting's remembered count is dropped; showing the
    // screen again restarts counting from elapsedSeconds.
    if (!isVisible) return
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(50.dp),
            color = if (MaterialTheme.colors.isLight) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
            strokeWidth = 4.dp
        )
        Text(
            text = stringResource(id = R.string.searching_job),
            style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground)
        )
        TimeCounting(elapsedSeconds)
        if (showCancel) {
            TextButton(onClick = { onCancel() }) {
                Text(text = stringResource(id = R.string.cancel))
            }
        }
    }
}

@Composable
private fun TimeCounting(elapsedSeconds: Int = 0) {
    // elapsedSeconds only seeds the count on first composition; a different value passed later is
    // ignored while this stays composed.
    var ticks by remember { mutableIntStateOf(elapsedSeconds) }

    // Keyed on the tick count, so the effect restarts and advances once per second
    LaunchedEffect(ticks) {
        delay(1000L)
        ticks++
    }

    // Minutes are not capped at 59, so 3725 ticks shows 62 minutes and 5 seconds.
    val minutes = ticks / 60
    val seconds = ticks % 60

    Text(
        text = stringResource(id = R.string.hour_min, minutes, seconds),
        color = Color.Gray,
        style = MaterialTheme.typography.h5
    )
}

@Preview
@Composable
private fun PreviewSearchJobContent() {
    AppTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(50.dp),
                color = if (MaterialTheme.colors.isLight) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
                strokeWidth = 4.dp
            )
            Text(
                text = stringResource(id = R.string.searching_job),
                style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground)
            )
            // Uses fixed values 2 and 3 in the hour_min format instead of a ticking TimeCounting.
            Text(
                text = stringResource(id = R.string.hour_min,2, 3),
                color = Color.Gray, style = MaterialTheme.typography.h5
            )
        }
    }
}
