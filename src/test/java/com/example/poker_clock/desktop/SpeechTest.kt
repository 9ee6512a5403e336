package com.example.poker_clock.desktop

import androidx.compose.runtime.mutableStateOf
import com.example.poker_clock.desktop.platform.DesktopAudio
import com.example.poker_clock.desktop.platform.DesktopHaptics
import com.example.poker_clock.desktop.platform.DesktopTts
import com.example.poker_clock.ui.theme.Language
import com.example.poker_clock.ui.viewmodel.TimerEvent.*
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SpeechTest {
    @Test
    fun `announcements fill templates in the current language`() {
        val spoken = mutableListOf<String>()
        val tts = object : DesktopTts() { override fun speak(text: String) { spoken += text } }
        val language = mutableStateOf(Language.EN)
        val collector = TimerEventCollector(DesktopAudio(), tts, DesktopHaptics(), language)
        runBlocking {
            collector.emit(LevelEnd(3))
            collector.emit(BreakStart(10))
            collector.emit(OneMinuteBeforeBreakEnd(5, 150, 300))
            language.value = Language.DE
            collector.emit(BreakEnd(5, 150, 300))
            collector.emit(OneMinuteBeforeBreak(1))
        }
        assertEquals(
            listOf(
                "Level 3 is over.", "Break for 10 minutes.", "Play resumes in one minute with level 5, blinds 150 and 300.",
                "Weiter geht es mit Level 5, Blinds 150 und 300.", "In einer Minute beginnt eine Pause von einer Minute."
            ),
            spoken
        )
    }

    @Test
    fun `blind announcement by minimalism level`() {
        assertEquals("Level 4. Blinds 100 and 200. Ante 25", Language.EN.formatBlindAnnouncement(100, 200, 25, 4, 0))
        assertEquals("Blinds 100 and 200. Ante 25", Language.EN.formatBlindAnnouncement(100, 200, 25, 4, 1))
        assertEquals("Blinds 100 and 200", Language.EN.formatBlindAnnouncement(100, 200, 25, 4, 2))
        assertEquals("Level 4. Blinds 100 und 200", Language.DE.formatBlindAnnouncement(100, 200, 0, 4, 0))
    }
}
