// Stand-in: no OS power API is used; this keeps the held state and logs it.
package com.example.poker_clock.desktop.platform

class DesktopWakeLock {
    var isHeld = false
        private set

    fun acquire() { isHeld = true; Log.i("Wake lock acquired") }
    fun release() { isHeld = false; Log.i("Wake lock released") }
}
