/*
 * Keeps two composable lambdas in a singleton object: the white help-outline icon, and a
 * MainContent call given 25 positional placeholder arguments (blank strings, empty immutable
 * lists, nulls, no-op callbacks and the bare Modifier). Because the arguments are positional,
 * their order must keep matching MainContent's parameter list.
 */
package com.valtero.compose.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.valtero.R
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Both fields are set up once, when the object is first touched, and every reader then gets the
 * same instances.
 */
object `ComposableSingletons$KYCVehicleRegistrationScreenKt` {
  /**
   * Draws the help-outline drawable tinted white.
   */
  internal val `lambda$1481584492`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_help_outline),
      contentDescription = "Contact dialog icon",
      tint = Color.White,
    )
  }

  // Main content with empty values and no-op callbacks
  internal val `lambda$-699700661`: @Composable () -> Unit = {
    MainContent(
      "",
      {},
      persistentListOf(),
      {},
      "",
      {},
      emptyList<String>().toImmutableList(),
      "",
      {},
      emptyList<String>().toImmutableList(),
      "",
      {},
      "",
      {},
      emptyList<String>().toImmutableList(),
      "",
      {},
      "",
      {},
      null,
      {},
      emptyList<String>().toImmutableList(),
      {},
      null,
      Modifier,
    )
  }
}
