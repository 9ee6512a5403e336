// Stand-in: a desktop has no vibration motor, so this only logs what would be played.
package com.example.poker_clock.desktop.platform

class DesktopHaptics {
    fun blindLevelUp() = vibrate(500)
    fun warning() = vibrate(200)
    fun tournamentFinished() = vibrate(1500)
    fun vibrate(durationMs: Long) = Log.i("Vibrate $durationMs ms")
}
