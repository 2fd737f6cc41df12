package com.valtero.compose.screens

// EMPTY FILE
