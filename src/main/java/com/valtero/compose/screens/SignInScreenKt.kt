/*
 * Holds fixed sign-in screen content as composable lambdas in a singleton object, so a screen can
 * pass them into slots such as text-field labels, trailing icons and button content. Each lambda
 * only reads resources, icons or theme typography when it is composed, so string resources follow
 * the current configuration.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valtero.R

internal object SignInScreenKt {
  val logoContent = @Composable {
    // fillMaxSize plus spacedBy with CenterVertically keeps the logo centered vertically in
    // whatever space the caller gives, with 16dp side margins.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painterResource(R.mipmap.ic_valtero_v2_round),
        contentDescription = "Velora Logo",
      )
    }
  }

  val customerPhoneLabel = @Composable {Text(stringResource(R.string.customer_phone)) }
  val passwordLabel = @Composable { Text(stringResource(R.string.Password)) }

  /**
   * The two icon lambdas are separate values so a caller can swap between them per
   * password-visibility state; neither holds that state itself.
   */
  val hidePasswordIcon = @Composable {
    Icon(Icons.Filled.Visibility, contentDescription = "hide password")
  }

  val showPasswordIcon = @Composable {
    Icon(Icons.Filled.VisibilityOff, contentDescription = "show password")
  }

  // Button content, hence the RowScope receiver
  val signInButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.SignIn),
      color = Color.White,
      style = MaterialTheme.typography.h4
    )
  }

  /**
   * Same shape as signInButtonLabel but uses the smaller h5 style.
   */
  val loginProblemLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.login_problem),
      color = Color.White,
      style = MaterialTheme.typography.h5
    )
  }
}
