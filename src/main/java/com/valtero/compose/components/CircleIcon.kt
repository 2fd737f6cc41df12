/*
 * Draws a round icon badge: a 56dp outer circle that can glow, holding a 40dp filled circle with a
 * 24dp white icon at its center. The preview places three badges in a row inside the app theme to
 * compare the highlighted and plain looks.
 */
package com.valtero.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme

/**
 * Both colour defaults read MaterialTheme, so they come from the nearest enclosing theme. The
 * caller's modifier applies only to the outer column; all three sizes are fixed.
 */
@Composable
fun CircleIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color = MaterialTheme.colors.primary,
    highlighted: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Outer glow: a radial gradient in the theme's primary color when highlighted
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(
                    Brush.radialGradient(
                        listOf(
                            if (highlighted) MaterialTheme.colors.primary else Color.Transparent,
                            Color.Transparent
                        )
                    ), shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // Centered in the 56dp box, this 40dp circle leaves an 8dp ring on each side. The
            // gradient is strongest at the center, so the inner circle hides it there and only
            // this fading ring shows. When not highlighted, both stops are transparent and the
            // ring is empty.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                // (40 - 24) / 2 leaves 8dp of filled margin around the icon. The tint stays white
                // whatever backgroundColor is.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = "icon",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        }
    }
}

@Preview(showSystemUi = true)
@Composable
private fun Preview() {
    AppTheme {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Only the first badge is highlighted, so the glowing and plain rings sit side by
            // side.
            CircleIcon(
                iconRes = R.drawable.ic_car,
                highlighted = true
            )
            CircleIcon(
                iconRes = R.drawable.ic_pin,
                highlighted = false
            )
            CircleIcon(
                iconRes = R.drawable.ic_truck,
                highlighted = false
            )
        }
    }
}
