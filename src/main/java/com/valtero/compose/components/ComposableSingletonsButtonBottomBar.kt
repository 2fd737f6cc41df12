/*
 * Holds three fixed composable lambdas, each rendering ButtonBottomBar with one shared label and
 * changing one argument between them.
 */
package com.valtero.compose.components

import androidx.compose.runtime.Composable

// Shared composable lambdas for the ButtonBottomBar previews.
internal object `ComposableSingletons$ButtonBottomBarKt` {
    val `lambda$-2113191763`: @Composable () -> Unit = {
      ButtonBottomBar( text = "ตกลง" )
    }

    /**
     * Same label as above, with buttonEnable set to false.
     */
    val `lambda$1449808107`: @Composable () -> Unit = {
      ButtonBottomBar( text = "ตกลง", buttonEnable = false )
      }

      val `lambda$-331691828`: @Composable () -> Unit = {
         ButtonBottomBar( text = "ตกลง", secondText = "ยกเลิก" )
      }
}
