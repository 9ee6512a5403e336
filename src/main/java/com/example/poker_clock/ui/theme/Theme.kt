package com.example.poker_clock.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val LocalAppStrings = staticCompositionLocalOf { Language.EN.strings }

val darkMetal = Color(0xFF1F2429)
