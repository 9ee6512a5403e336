package com.example.poker_clock.desktop

import com.example.poker_clock.data.entity.ClockConfig

/** Clock events that play sounds, voice and haptics as the tournament's ClockConfig says. */
sealed class TimerEvent(val clockConfig: ClockConfig) {
    class TimeWarning(c: ClockConfig) : TimerEvent(c)
    class BlindUp(
        c: ClockConfig,
        val newSmallBlind: Int,
        val newBigBlind: Int,
        val newAnte: Int,
        val levelNumber: Int
    ) : TimerEvent(c)
    class AddOn(c: ClockConfig) : TimerEvent(c)
    class TimerEnd(c: ClockConfig) : TimerEvent(c)
    class Finished(c: ClockConfig) : TimerEvent(c)
    class BreakStart(c: ClockConfig) : TimerEvent(c)
    class BreakEnd(c: ClockConfig) : TimerEvent(c)
}

enum class AppSound { BEEP, CHIME, ALERT }
