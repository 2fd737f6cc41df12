/*
 * Holds the app's palette as top-level color values, two Material color sets built from them, and
 * composable helpers that return one color or another according to the system dark-theme setting.
 * The helpers call isSystemInDarkTheme() each time, so they must run inside composition and do not
 * follow the darkTheme argument given to AppTheme.
 */
package com.valtero.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun primaryUiColor(): Color {
    // In dark mode this returns secondary, while darkColors keeps pastelGreen as primary, so the
    // two can differ.
    return if(isSystemInDarkTheme()) secondary else pastelGreen
}

@Composable
fun normalTextColor(): Color {
    return if(isSystemInDarkTheme()) Color.White else Color.Black
}

@Composable
fun errorColor(): Color {
    return if(isSystemInDarkTheme()) Color(0xFFBB8A88) else alert
}

@Composable
fun bgColor(): Color {
    // The dark value repeats the background literal in darkColors; change both together or they
    // drift apart.
    return if(isSystemInDarkTheme()) Color(0xFF071524) else bgLightTheme
}

@Composable
fun bg2Color(): Color {
    return if(isSystemInDarkTheme()) softGrayDarkTheme else softGray
}

@Composable
fun bgDisableColor(): Color{
    return if(isSystemInDarkTheme()) Color.White else softGray
}

@Composable
fun dividerColor(): Color{
    return if(isSystemInDarkTheme()) dividerDarkTheme else divider
}

val pastelGreen = Color(0xFF080860)
val pastelGreenDark = Color(0xFF080860)
val secondary = Color(0xFFD6E2FB)
val secondaryDark = Color(0xFFADB6CA)
val promotionBackgroundColor = Color(0xFF28C3E3)
val secondaryButton = Color(0xFF303D4E)
val secondaryDarkButton = Color(0xFF031828)

/**
 * Any field not passed here keeps Material's default from lightColors(), such as background and
 * surface.
 */
val lightColors = lightColors(
    primary = pastelGreen,
    primaryVariant = pastelGreenDark,
    secondary = secondaryButton,
    secondaryVariant = secondaryDarkButton,
    onPrimary = Color.Black,
    onSurface = Color.Black
)

/**
 * Primary and primaryVariant match the light set; only the listed fields replace darkColors()
 * defaults.
 */
val darkColors = darkColors(
    primary = pastelGreen,
    primaryVariant = pastelGreenDark,
    secondary = secondary,
    secondaryVariant = secondaryDark,
    background = Color(0xFF071524),
    surface = Color(0xFF122134),
    onPrimary = Color.White,
    onBackground = secondary,
    onSurface = Color.White,
)
val black90 = Color.Black.copy(alpha = 0.9f)
val softGray = Color(0xFFF2F2F2)
val softGrayDarkTheme = Color(0xFF828282)
val textGrayDarkTheme = Color(0xFFC3C3C3)
val whiteGray = Color(0xFFE6E6E6)
val whiteGrayDarkTheme = Color(0xFF7C7C7C)
val divider = Color(0xFFCCCCCC)
val dividerDarkTheme = Color(0xFFFCFCFC)
val bgLightTheme = Color(0xFFF9F9F9)
val textPrimary = Color.Black
/**
 * Top-level vals in a file are initialized in textual order, so softGrayDarkTheme must stay
 * declared above this line.
 */
val textSecondary = softGrayDarkTheme

val lightGray = Color(0xFFCCCCCC)
val lightGrayDarkTheme = Color(0xFFE6E6E6)
val alert = Color(0xFFAD423B)
val warning = Color(0xFFE49937)
val pass = Color(0xFF00BB4F)
