package com.example.poker_clock.desktop.platform

import com.example.poker_clock.desktop.AppSound
import java.util.concurrent.Executors
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import kotlin.math.PI
import kotlin.math.sin

/** Synthesised tones, played one after another on a background thread. */
class DesktopAudio {
    private val player = Executors.newSingleThreadExecutor()

    fun play(sound: AppSound) = when (sound) {
        AppSound.BEEP -> tones(200, 880)
        AppSound.CHIME -> tones(250, 660, 880, 1320)
        AppSound.ALERT -> tones(150, 990, 0, 990, 0, 990)
    }

    fun playBeep() = tones(60, 1000)

    /** Plays each frequency (0 is silence) for [ms] milliseconds. */
    private fun tones(ms: Int, vararg hz: Int) = player.execute {
        val rate = 44100f
        val n = (rate * ms / 1000).toInt()
        val pcm = ByteArray(n * hz.size) { i -> (sin(2 * PI * hz[i / n] * i / rate) * 90).toInt().toByte() }
        try {
            val format = AudioFormat(rate, 8, 1, true, false)
            AudioSystem.getSourceDataLine(format).use { line ->
                line.open(format)
                line.start()
                line.write(pcm, 0, pcm.size)
                line.drain()
            }
        } catch (e: Exception) {
            Log.e("No audio line", e)
        }
    }

    fun close() { player.shutdownNow() }
}
