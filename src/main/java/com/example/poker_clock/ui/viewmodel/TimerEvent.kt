package com.example.poker_clock.ui.viewmodel

/** Announcements and messages for the screen; level numbers count levels only, not breaks. */
sealed interface TimerEvent {
    data object CountdownBeep : TimerEvent
    data class LevelEnd(val levelNumber: Int) : TimerEvent
    data object OneMinuteWarning : TimerEvent
    data class OneMinuteBeforeBreak(val breakDurationMinutes: Int) : TimerEvent
    data class BreakStart(val breakDurationMinutes: Int) : TimerEvent
    data class OneMinuteBeforeBreakEnd(val nextDisplayLevelNumber: Int, val smallBlind: Int, val bigBlind: Int) : TimerEvent
    data class BreakEnd(val nextDisplayLevelNumber: Int, val smallBlind: Int, val bigBlind: Int) : TimerEvent
    data class SnackbarMessage(val message: String) : TimerEvent
}
