/*
 * Routes timer events from a collected flow to desktop outputs: beeps, spoken announcements,
 * vibration and toasts. Spoken text comes from the language held in languageState, which is read
 * anew on every event, so a language change takes effect from the next event onward. Placeholders
 * such as {duration}, {level}, {sb} and {bb} are filled by plain string replacement with the
 * event's values.
 */
package com.example.poker_clock.desktop

import androidx.compose.runtime.MutableState
import com.example.poker_clock.desktop.platform.DesktopAudio
import com.example.poker_clock.desktop.platform.DesktopHaptics
import com.example.poker_clock.desktop.platform.DesktopToast
import com.example.poker_clock.desktop.platform.DesktopTts
import com.example.poker_clock.ui.theme.Language
import com.example.poker_clock.ui.viewmodel.TimerEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps no state of its own; languageState is shared with its owner, and this class only reads it
 * and never writes it.
 */
internal class TimerEventCollector(
    private val audio: DesktopAudio,
    private val tts: DesktopTts,
    private val haptics: DesktopHaptics,
    private val languageState: MutableState<Language>
) : FlowCollector<TimerEvent> {
    override suspend fun emit(event: TimerEvent) {
        when (event) {
            is TimerEvent.CountdownBeep -> audio.playBeep()
            is TimerEvent.LevelEnd      -> {
                // The level-end announcement is started before the vibration call, and both use
                // the language read at this moment.
                speakLevelEnd(tts, languageState.value, event)
                // 800L is the duration value passed to vibrate for every level end.
                haptics.vibrate(800L)
            }
            is TimerEvent.OneMinuteWarning ->
                tts.speak(languageState.value.strings.ttsOneMinuteWarning)
            is TimerEvent.OneMinuteBeforeBreak ->
                tts.speak(languageState.value.strings.ttsBreakInOneMinute.replace("{duration}", languageState.value.strings.minutesWord(event.breakDurationMinutes)))
            is TimerEvent.BreakStart ->
                tts.speak(languageState.value.strings.ttsBreakStart.replace("{duration}", languageState.value.strings.minutesWord(event.breakDurationMinutes)))
            is TimerEvent.OneMinuteBeforeBreakEnd ->
                tts.speak(languageState.value.strings.ttsResumeInOneMinute
                    .replace("{level}", event.nextDisplayLevelNumber.toString())
                    .replace("{sb}", event.smallBlind.toString())
                    .replace("{bb}", event.bigBlind.toString()))
            is TimerEvent.BreakEnd      ->
                tts.speak(languageState.value.strings.ttsGameResumes
                    .replace("{level}", event.nextDisplayLevelNumber.toString())
                    .replace("{sb}", event.smallBlind.toString())
                    .replace("{bb}", event.bigBlind.toString()))
            is TimerEvent.SnackbarMessage -> DesktopToast.show(event.message)
        }
    }
}
