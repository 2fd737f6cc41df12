/*
 * Holds two composable lambdas, each created once with a constant key and untracked, that render
 * PhoneTextFieldV2 with sample texts and a change handler that ignores input. The first pairs the
 * short value "123" with errorText. The second gives a ten-digit value, helper text and a mask
 * transformation.
 */
package com.valtero.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtero.utils.MaskVisualTransformation

@Suppress("LocalVariableName")
object `ComposableSingletons$PhoneTextFieldKt` {
    @Suppress("ObjectPropertyName")
    internal val `lambda$-1669079260`: @Composable () -> Unit = composableLambdaInstance(
        key = -1669079260,
        tracked = false
    ) @Composable {
        // Only errorText is given; helperText and visualTransformation keep their defaults.
        PhoneTextFieldV2(
            value = "123",
            onValueChange = {},
            label = "Phone Number",
            placeholder = "Enter your phone number",
            errorText = "Invalid phone number"
        )
    } as @Composable () -> Unit

    @Suppress("ObjectPropertyName")
    internal val `lambda$374259232`: @Composable () -> Unit = composableLambdaInstance(
        key = 374259232,
        tracked = false
    ) @Composable {
        // The mask only changes how the value is drawn; the stored value stays the plain digits.
        PhoneTextFieldV2(
            value = "1234567890",
            onValueChange = {},
            label = "Phone Number",
            placeholder = "Enter your phone number",
            helperText = "This is a sample phone number field.",
            visualTransformation = MaskVisualTransformation("###-###-####")
        )
    } as @Composable () -> Unit
}
