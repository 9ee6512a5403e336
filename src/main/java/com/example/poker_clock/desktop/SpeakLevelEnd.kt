package com.example.poker_clock.desktop

import com.example.poker_clock.desktop.platform.DesktopTts
import com.example.poker_clock.ui.theme.Language
import com.example.poker_clock.ui.viewmodel.TimerEvent

internal fun speakLevelEnd(tts: DesktopTts, language: Language, event: TimerEvent.LevelEnd) =
    tts.speak(language.strings.ttsLevelEnd.replace("{level}", event.levelNumber.toString()))
