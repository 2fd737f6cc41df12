/*
 * Three stateless action objects under a sealed base, so when-matching can be exhaustive.
 */
package com.valtero.compose.screens

sealed class PreviewUIAction {
    object OnReselectClick : PreviewUIAction()
    object OnRetakeClick : PreviewUIAction()
    object OnUseClick : PreviewUIAction()
}
