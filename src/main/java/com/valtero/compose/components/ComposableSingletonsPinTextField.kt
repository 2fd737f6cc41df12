/*
 * Holds one composable lambda, created once with a constant key and untracked, that renders
 * PinTextField with value 2 and a handler that ignores changes.
 */
package com.valtero.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("LocalVariableName")
object `ComposableSingletons$PinTextFieldKt` {
    @Suppress("ObjectPropertyName")
    internal val `lambda$98813410`: @Composable () -> Unit = composableLambdaInstance(
        key = 98813410,
        tracked = false
    ) @Composable {
        PinTextField(value = 2, onValueChange = {})
    } as @Composable () -> Unit
}
