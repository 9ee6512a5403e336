package com.example.poker_clock.service

import kotlinx.coroutines.flow.MutableStateFlow

data class TimerWebState(
    val levelNumber: Int = 1,
    val isBreak: Boolean = false,
    val smallBlind: Int = 0,
    val bigBlind: Int = 0,
    val ante: Int = 0,
    val remainingSeconds: Int = 0,
    val running: Boolean = false
)

/** The latest clock state for the HTTP server, set by the ViewModel. */
object HttpServerBridge {
    val webState = MutableStateFlow(TimerWebState())
}
