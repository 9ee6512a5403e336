package com.example.poker_clock.data.entity

/** Sound ids are "tone1", "tone2", "tone3" or "none"; voiceMinimalismLevel is 0 to 2. */
data class ClockConfig(
    val timeWarningSound: String = "tone1",
    val blindUpSound: String = "tone2",
    val timerEndSound: String = "tone3",
    val finishedSound: String = "tone3",
    val voiceEnabled: Boolean = true,
    val voiceMinimalismLevel: Int = 0,
    val addonSoundEnabled: Boolean = true,
    val addonVoiceEnabled: Boolean = true,
    val hapticEnabled: Boolean = true
)

data class Tournament(
    val id: Long,
    val blindStructureId: Long,
    val clockConfig: ClockConfig = ClockConfig(),
    val httpServerEnabled: Boolean = false
)
