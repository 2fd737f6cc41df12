/*
 * Holds fixed composable lambdas as properties of one object, so each lambda is created once, when
 * the object is first accessed, and every caller reuses that same instance. Most are small content
 * slots: an icon, a styled headline for a row, and text blocks for columns, including one with a
 * highlighted span and one with a bordered box. The last two form a screen. A Scaffold with the
 * theme background hands its content slot to a lambda that loads guide messages from a
 * string-array resource and calls MainContent with empty or no-op values for everything else.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.whiteGray
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

internal object `ComposableSingletons$KYCCriminalRecordScreenKt` {
  /**
   * Takes no receiver scope, so it fits any plain composable slot; the fixed content description
   * is what accessibility services announce for the icon.
   */
  internal val `lambda$-2055514898`: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.ic_help_outline),
      "Contact dialog icon",
      tint = Color.White
    )
  }

  /**
   * The ColumnScope receiver means this can only run inside a column-like layout, where the two
   * Text calls stack vertically with the default text style.
   */
  internal val `lambda$380940126`: @Composable ColumnScope.() -> Unit = {
    Text("\u0e02\u0e2d\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e14\u0e49\u0e27\u0e22\u0e15\u0e19\u0e40\u0e2d\u0e07")
    Text("\u0e17\u0e35\u0e48\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e15\u0e33\u0e23\u0e27\u0e08\u0e41\u0e2b\u0e48\u0e07\u0e0a\u0e32\u0e15\u0e34 \u0e2b\u0e23\u0e37\u0e2d\u0e2a\u0e16\u0e32\u0e19\u0e35\u0e15\u0e33\u0e23\u0e27\u0e08\u0e17\u0e49\u0e2d\u0e07\u0e16\u0e34\u0e48\u0e19 \u0e2b\u0e23\u0e37\u0e2d\u0e01\u0e2d\u0e07\u0e1e\u0e34\u0e2a\u0e39\u0e08\u0e19\u0e4c\u0e2b\u0e25\u0e31\u0e01\u0e10\u0e32\u0e19\u0e08\u0e31\u0e07\u0e2b\u0e27\u0e31\u0e14\u0e44\u0e14\u0e49 \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e44\u0e14\u0e49\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e41\u0e25\u0e49\u0e27\u0e43\u0e2b\u0e49\u0e01\u0e14\u0e17\u0e35\u0e48 \u0e21\u0e35\u0e1c\u0e25\u0e15\u0e23\u0e27\u0e08\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e41\u0e25\u0e49\u0e27 \u0e41\u0e25\u0e30\u0e2d\u0e31\u0e1e\u0e42\u0e2b\u0e25\u0e14\u0e1c\u0e25\u0e15\u0e23\u0e27\u0e08\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e2a\u0e48\u0e07\u0e21\u0e32\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22")
  }

  /**
   * Uses a RowScope receiver and draws white text in the theme's h5 style, so it depends on the
   * surrounding row for a contrasting background.
   */
  internal val `lambda$-2063971140`: @Composable RowScope.() -> Unit = {
    Text(
      "\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e40\u0e2d\u0e01\u0e2a\u0e32\u0e23\u0e22\u0e34\u0e19\u0e22\u0e2d\u0e21\u0e15\u0e23\u0e27\u0e08\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34",
      color = Color.White,
      style = MaterialTheme.typography.h5
    )
  }

  internal val `lambda$1402864917`: @Composable ColumnScope.() -> Unit = {
    Text("\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e40\u0e2d\u0e01\u0e2a\u0e32\u0e23\u0e14\u0e49\u0e32\u0e19\u0e25\u0e48\u0e32\u0e07\u0e41\u0e25\u0e30\u0e40\u0e0b\u0e47\u0e19\u0e43\u0e2b\u0e49\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22")
  }

  internal val `lambda$1666561942`: @Composable ColumnScope.() -> Unit = {
    Text("\u0e2a\u0e33\u0e40\u0e19\u0e32\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e08\u0e33\u0e15\u0e31\u0e27\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19 \u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e40\u0e0b\u0e47\u0e19\u0e0a\u0e37\u0e48\u0e2d\u0e41\u0e25\u0e30\u0e01\u0e33\u0e01\u0e31\u0e1a \"\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e1d\u0e32\u0e01\u0e15\u0e23\u0e27\u0e08\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e2d\u0e32\u0e0a\u0e0d\u0e32\u0e01\u0e23\u0e23\u0e21\" \u0e14\u0e49\u0e27\u0e22\u0e1b\u0e32\u0e01\u0e01\u0e32\u0e2a\u0e35\u0e19\u0e49\u0e33\u0e40\u0e07\u0e34\u0e19")
  }

  internal val `lambda$1930258967`: @Composable ColumnScope.() -> Unit = {
    Text("\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e08\u0e33\u0e19\u0e27\u0e19 130 \u0e1a\u0e32\u0e17")
  }

  /**
   * The annotated string is built from three appended segments, and only the middle segment gets a
   * style.
   */
  internal val `lambda$-826647138`: @Composable ColumnScope.() -> Unit = {
    Text(
      buildAnnotatedString {
        append("\u0e2a\u0e48\u0e07\u0e17\u0e35\u0e48 ")
        // The SpanStyle covers only text appended inside this block; once the block ends the style
        // is popped, so the segment appended after it is plain.
        withStyle(SpanStyle(color = primaryUiColor(), fontWeight = FontWeight.Bold)) {
          append("\u0e28\u0e39\u0e19\u0e22\u0e4c\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e04\u0e19\u0e02\u0e31\u0e1a Example Company")
        }
        append(" \u0e44\u0e14\u0e49\u0e17\u0e38\u0e01\u0e27\u0e31\u0e19\u0e17\u0e33\u0e01\u0e32\u0e23 \u0e40\u0e27\u0e25\u0e32 10:00 - 17:00 \u0e19.")
      }
    )
  }

  /**
   * Puts a plain text line above a box that groups the two lines of recipient text.
   */
  internal val `lambda$-590477315`: @Composable ColumnScope.() -> Unit = {
    Text("\u0e2a\u0e48\u0e07\u0e40\u0e2d\u0e01\u0e2a\u0e32\u0e23 \u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14 130 \u0e1a\u0e32\u0e17 \u0e17\u0e32\u0e07\u0e44\u0e1b\u0e23\u0e29\u0e13\u0e35\u0e22\u0e4c\u0e41\u0e1a\u0e1a\u0e25\u0e07\u0e17\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e19\u0e21\u0e32\u0e17\u0e35\u0e48")
    Box(Modifier.border(1.dp, whiteGray, RoundedCornerShape(6.dp))) {
      // Insets the text inside the 1.dp border with 6.dp corners so it does not touch the outline.
      Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The "\n" breaks this single Text into two lines, and both lines share the bold body2
        // style.
        Text(
          "\u0e1d\u0e48\u0e32\u0e22\u0e14\u0e39\u0e41\u0e25\u0e04\u0e19\u0e02\u0e31\u0e1a (\u0e1d\u0e32\u0e01\u0e15\u0e23\u0e27\u0e08\u0e1b\u0e23\u0e30\u0e27\u0e31\u0e15\u0e34\u0e2d\u0e32\u0e0a\u0e0d\u0e32\u0e01\u0e23\u0e23\u0e21)\nExample Company",
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.body2
        )
        // Uses the same body2 style without the bold weight, so this line reads lighter than the
        // one above.
        Text(
          "99 Example Road, Example District, Example City 00000",
          style = MaterialTheme.typography.body2
        )
      }
    }
  }

  /**
   * Ignores the PaddingValues the Scaffold passes in, so the content is not inset by it. Every
   * MainContent argument is false, empty, a no-op or null except guideMessages, which is re-read
   * from the resource on each composition.
   */
  internal val `lambda$-956403984`: @Composable (PaddingValues) -> Unit = { _ ->
    val guideMessages: ImmutableList<String> = stringArrayResource(R.array.guide_message_criminal_record).toList().toImmutableList()
    val imageDocs: ImmutableList<Int> = emptyList<Int>().toImmutableList()
    MainContent(
      false,
      {},
      persistentListOf(),
      {},
      guideMessages,
      "",
      {},
      "",
      {},
      {},
      imageDocs,
      {},
      null,
      Modifier
    )
  }

  /**
   * Must stay below the content lambda it references. Object properties initialize in declaration
   * order, so a forward reference would read null during initialization.
   */
  internal val `lambda$-38872526`: @Composable () -> Unit = {
    Scaffold(
      backgroundColor = bgColor(),
      content = `lambda$-956403984`
    )
  }
}
