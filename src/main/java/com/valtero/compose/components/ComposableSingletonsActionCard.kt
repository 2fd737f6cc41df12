/*
 * Holds fixed composable lambdas that build two sample screens from hard-coded data. Each screen
 * is a Scaffold painted with bgColor(). Its content lambda lays out a Column that is padded by the
 * Scaffold's inner padding and spaces its children 4.dp apart. One screen stacks three
 * HeaderActionCard variants. The other shows the same ActionCardV2 text once for each of the
 * ActionCardEnum states SEND, OPTIONAL_SEND, FAIL, PASS and SENT, and every click handler there is
 * a no-op.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtero.compose.theme.bgColor
import com.valtero.utils.ActionCardEnum

/**
 * The lambdas are stored as object properties, so each one is created once and the same instance
 * is reused on every access.
 */
internal object `ComposableSingletons$ActionCardKt` {
  /**
   * Has a RowScope receiver but emits no content.
   */
  internal val `lambda$1520546336`:
      @Composable RowScope.() -> Unit = {
      }
  /**
   * The "Skip" text is the icon's content description for accessibility services, not visible
   * text.
   */
  internal val `lambda$-524992550`:
      @Composable () -> Unit = {
          Icon(
              Icons.Filled.Close,
              "Skip",
              modifier = Modifier.size(24.dp),
          )
      }
  /**
   * Applying innerPadding keeps the cards clear of any space the Scaffold reserves.
   */
  internal val `lambda$-346616245`:
      @Composable (innerPadding: PaddingValues) -> Unit = { innerPadding ->
          Column(
              modifier = Modifier.padding(innerPadding),
              verticalArrangement = Arrangement.spacedBy(4.dp),
          ) {
              // Leaves count and status at the defaults of HeaderActionCard, which contrasts with
              // the two cards below.
              HeaderActionCard(
                  title = "อบรม",
                  onClick = {},
              )
              // Same count as the next card, so any visual difference between them comes only from
              // status 1 versus 4.
              HeaderActionCard(title = "อบรม2", onClick = {}, count = 1, status = 1)
              HeaderActionCard(title = "อบรม3", onClick = {}, count = 1, status = 4)
          }
      }
  /**
   * The content lambda above is read only when this lambda runs.
   */
  internal val `lambda$781829961`:
      @Composable () -> Unit = {
          Scaffold(
              backgroundColor = bgColor(),
              content = `lambda$-346616245`,
          )
      }
  internal val `lambda$-1138769440`:
      @Composable (innerPadding: PaddingValues) -> Unit = { innerPadding ->
          Column(
              modifier = Modifier.padding(innerPadding),
              verticalArrangement = Arrangement.spacedBy(4.dp),
          ) {
              // The five cards share the title and extra texts and differ only in actionTitle and
              // actionCardState, which makes each state's styling easy to compare.
              ActionCardV2(
                  title = "ใบขับขี่",
                  actionTitle = "ส่ง",
                  modifier = Modifier,
                  extraInfo = "ใบขับขี่ผิดประเภท",
                  extraInfoMessage = "ประเภทรถที่สมัครเป็นจักรยานยนต์ แต่ใบขับขี่ที่อัพโหลดมาเป็นใบขับขี่รถยนต์",
                  actionCardState = ActionCardEnum.SEND,
                  onClick = {},
              )
              ActionCardV2(
                  title = "ใบขับขี่",
                  actionTitle = "ส่ง",
                  modifier = Modifier,
                  extraInfo = "ใบขับขี่ผิดประเภท",
                  extraInfoMessage = "ประเภทรถที่สมัครเป็นจักรยานยนต์ แต่ใบขับขี่ที่อัพโหลดมาเป็นใบขับขี่รถยนต์",
                  actionCardState = ActionCardEnum.OPTIONAL_SEND,
                  onClick = {},
              )
              ActionCardV2(
                  title = "ใบขับขี่",
                  actionTitle = "ส่งใหม่",
                  modifier = Modifier,
                  extraInfo = "ใบขับขี่ผิดประเภท",
                  extraInfoMessage = "ประเภทรถที่สมัครเป็นจักรยานยนต์ แต่ใบขับขี่ที่อัพโหลดมาเป็นใบขับขี่รถยนต์",
                  actionCardState = ActionCardEnum.FAIL,
                  onClick = {},
              )
              ActionCardV2(
                  title = "ใบขับขี่",
                  actionTitle = "ผ่าน",
                  modifier = Modifier,
                  extraInfo = "ใบขับขี่ผิดประเภท",
                  extraInfoMessage = "ประเภทรถที่สมัครเป็นจักรยานยนต์ แต่ใบขับขี่ที่อัพโหลดมาเป็นใบขับขี่รถยนต์",
                  actionCardState = ActionCardEnum.PASS,
                  onClick = {},
              )
              ActionCardV2(
                  title = "ใบขับขี่",
                  actionTitle = "ส่งแล้ว",
                  modifier = Modifier,
                  extraInfo = "ใบขับขี่ผิดประเภท",
                  extraInfoMessage = "ประเภทรถที่สมัครเป็นจักรยานยนต์ แต่ใบขับขี่ที่อัพโหลดมาเป็นใบขับขี่รถยนต์",
                  actionCardState = ActionCardEnum.SENT,
                  onClick = {},
              )
          }
      }
  /**
   * Wraps the ActionCardV2 column the same way the header screen is wrapped.
   */
  internal val `lambda$-1119761442`:
      @Composable () -> Unit = {
          Scaffold(
              backgroundColor = bgColor(),
              content = `lambda$-1138769440`,
          )
      }
}
