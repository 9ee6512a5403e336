package com.example.poker_clock.desktop

import androidx.compose.ui.window.application

fun main() = application(content = ComposableSingletonsMain.content)
