package com.example.poker_clock.desktop.platform

import com.example.poker_clock.ui.theme.Language
import java.util.concurrent.Executors

/** Speaks through the espeak-ng program, one utterance after another on a background thread. */
open class DesktopTts {
    private val speaker = Executors.newSingleThreadExecutor()
    @Volatile private var voice = Language.EN.voice

    fun setLanguage(language: Language) { voice = language.voice }

    open fun speak(text: String) {
        val v = voice
        speaker.execute {
            try {
                ProcessBuilder("espeak-ng", "-v", v, text).inheritIO().start().waitFor()
            } catch (e: Exception) {
                Log.e("espeak-ng failed", e)
            }
        }
    }

    fun shutdown() { speaker.shutdownNow() }
}
