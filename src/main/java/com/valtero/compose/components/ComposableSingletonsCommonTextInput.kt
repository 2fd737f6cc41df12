/*
 * Holds four composable lambdas, each created once by composableLambdaInstance with a constant key
 * and tracked set to false, so every use shares the same instance. Two render CommonTextInput with
 * an empty value, a handler that ignores input and fixed sample texts. One renders the
 * customer_phone string as plain Text. The last renders CustomTextField and uses that Text lambda
 * as its label, reading the property only when it runs rather than when it is built.
 */
package com.valtero.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.valtero.R

@Suppress("LocalVariableName")
object `ComposableSingletons$CommonTextInputKt` {
    @Suppress("ObjectPropertyName")
    internal val `lambda$-795073232`: @Composable () -> Unit = composableLambdaInstance(
        key = -795073232,
        tracked = false
    ) @Composable {
        // With an empty value and an onValueChange that does nothing, the field shows no text and
        // typing never changes it.
        CommonTextInput(
            value = "",
            onValueChange = {},
            label = "Title",
            description = "desc",
            type = "Hint",
            enabled = true,
            loading = false,
        )
    } as @Composable () -> Unit

    @Suppress("ObjectPropertyName")
    internal val `lambda$986426703`: @Composable () -> Unit = composableLambdaInstance(
        key = 986426703,
        tracked = false
    ) @Composable {
        // Same call as above minus loading, so CommonTextInput's own default for loading applies.
        CommonTextInput(
            value = "",
            onValueChange = {},
            label = "Title",
            description = "desc",
            type = "Hint",
            enabled = true,
        )
    } as @Composable () -> Unit

    @Suppress("ObjectPropertyName")
    internal val `lambda$-2052069321`: @Composable () -> Unit = composableLambdaInstance(
        key = -2052069321,
        tracked = false
    ) @Composable {
        // The text is looked up from the string resources for the current configuration each time
        // this runs.
        Text(text = stringResource(R.string.customer_phone))
    } as @Composable () -> Unit

    @Suppress("ObjectPropertyName")
    internal val `lambda$341473410`: @Composable () -> Unit = composableLambdaInstance(
        key = 341473410,
        tracked = false
    ) @Composable {
        // The label is passed as a composable slot rather than a String, so CustomTextField draws
        // whatever that lambda emits.
        CustomTextField(
            value = "",
            onValueChange = {},
            label = `lambda$-2052069321`
        )
    } as @Composable () -> Unit
}
