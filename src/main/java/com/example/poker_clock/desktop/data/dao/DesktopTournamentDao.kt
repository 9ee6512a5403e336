package com.example.poker_clock.desktop.data.dao

import com.example.poker_clock.data.entity.ClockConfig
import com.example.poker_clock.data.entity.Tournament
import com.example.poker_clock.desktop.data.query
import com.example.poker_clock.desktop.data.update
import java.sql.Connection

class DesktopTournamentDao(private val db: Connection) {
    fun get(): Tournament = db.query("SELECT * FROM tournament ORDER BY id LIMIT 1") { r ->
        Tournament(
            r.getLong("id"), r.getLong("blind_structure_id"),
            ClockConfig(
                r.getString("time_warning_sound"), r.getString("blind_up_sound"), r.getString("timer_end_sound"),
                r.getString("finished_sound"), r.getBoolean("voice_enabled"), r.getInt("voice_minimalism_level"),
                r.getBoolean("addon_sound_enabled"), r.getBoolean("addon_voice_enabled"), r.getBoolean("haptic_enabled")
            ),
            r.getBoolean("http_server_enabled")
        )
    }.first()

    fun update(tournament: Tournament) = with(tournament.clockConfig) {
        db.update(
            "UPDATE tournament SET blind_structure_id = ?, time_warning_sound = ?, blind_up_sound = ?, timer_end_sound = ?, " +
                "finished_sound = ?, voice_enabled = ?, voice_minimalism_level = ?, addon_sound_enabled = ?, " +
                "addon_voice_enabled = ?, haptic_enabled = ?, http_server_enabled = ? WHERE id = ?",
            tournament.blindStructureId, timeWarningSound, blindUpSound, timerEndSound, finishedSound, voiceEnabled,
            voiceMinimalismLevel, addonSoundEnabled, addonVoiceEnabled, hapticEnabled, tournament.httpServerEnabled, tournament.id
        )
    }
}
