package com.valtero.compose.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valtero.R
import com.valtero.compose.theme.AppTheme

/**
 * Sign-in landing screen. The screen handles no navigation itself: each tap is passed to the
 * caller through its callback. The caller's modifier is applied to the inner column, not the outer
 * box.
 */
@Composable
fun SignInMainScreen(
    onSignInClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrivacyPolicyClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Insets are applied on the outer box, so any caller modifier on the inner column sits inside
    // the system bars and cutouts.
    Box(modifier = Modifier.safeDrawingPadding(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the logo all height left over after the bottom group. This pins the
            // buttons to the bottom and centres the logo in the space above.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.img_app_logo),
                    contentDescription = "VALTERO Logo",
                    modifier = Modifier.padding(32.dp)
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(
                    onClick = onSignInClick,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.sign_in))
                }
                OutlinedButton(
                    onClick = onSecondaryClick,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.sign_in_with_google_or_facebook))
                }

                // ClickableText reports the character offset that was tapped. The text carries no
                // annotations, so any offset means the policy link was tapped.
                ClickableText(
                    AnnotatedString(stringResource(id = R.string.privacy_policy)),
                    style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.onSurface,
                        textDecoration = TextDecoration.Underline
                    ),
                    onClick = onPrivacyPolicyClick
                )
                // The space below the link adds up to 40dp: 8dp spacedBy gap, this 16dp, and the
                // column's 16dp padding.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewScreen() {
    AppTheme {
        SignInMainScreen(onSignInClick = {}, onSecondaryClick = {}, onPrivacyPolicyClick = {})
    }
}

@Preview(showBackground = true, name = "Dark Look")
@Composable
private fun PreviewScreenDark() {
    AppTheme {
        SignInMainScreen(onSignInClick = {}, onSecondaryClick = {}, onPrivacyPolicyClick = {})
    }
}
