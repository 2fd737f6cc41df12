/*
 * Defines two RowScope lambdas that each lay out a white icon beside white, centred h5 text, and
 * two dialog lambdas that pass a fixed phone number and line handle to ContentDialog. Because of
 * the RowScope receiver, the row lambdas can only be invoked inside a Row, such as button content.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtero.R

/**
 * The 8dp horizontal padding on the text is what separates it from the icon; the text has no
 * vertical padding.
 */
val callAdminRow: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.ic_call),
        "Icon Call Admin",
        tint = Color.White
    )
    Text(
        text = stringResource(R.string.call_center),
        modifier = Modifier.padding(horizontal = (8).dp, vertical = (0).dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h5
    )
}

val lineRow: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.ic_line),
        "Icon Line",
        tint = Color.White
    )
    Text(
        text = stringResource(R.string.line_at),
        modifier = Modifier.padding(horizontal = (8).dp, vertical = (0).dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h5
    )
}

val contactDialogWithoutAction: @Composable () -> Unit = {
    ContentDialog(
        csPhone = "02-000-0000",
        adminLine = "@demo_support"
    )
}

/**
 * Differs from the lambda above only by the empty trailing lambda, which selects the overload or
 * parameter that takes a callback.
 */
val contactDialogWithAction: @Composable () -> Unit = {
    ContentDialog(
        csPhone = "02-000-0000",
        adminLine = "@demo_support"
    ) {}
}
