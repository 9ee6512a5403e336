package com.example.poker_clock.data

import com.example.poker_clock.data.entity.ClockConfig
import com.example.poker_clock.data.repository.PokerTimerRepository
import com.example.poker_clock.desktop.data.PokerDatabaseDesktop
import com.example.poker_clock.desktop.data.dao.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.sql.Connection

fun testRepository(db: Connection) = PokerTimerRepository(
    DesktopBlindStructureDao(db), DesktopPlayerDao(db), DesktopPlayerTemplateDao(db),
    DesktopTournamentDao(db), DesktopLastAddedPlayerDao(db), DesktopSavedLayoutDao(db)
)

class RepositoryTest {
    @TempDir lateinit var dir: File

    @Test
    fun `seeds once and keeps saved settings`() {
        val file = File(dir, "clock.db")
        val repository = testRepository(PokerDatabaseDesktop.create(file))
        val saved = repository.getTournament().copy(clockConfig = ClockConfig(blindUpSound = "none", voiceMinimalismLevel = 2), httpServerEnabled = true)
        val levels = repository.getBlindStructure(saved.blindStructureId).levels
        assertEquals(listOf(25, 50, 75, 100, 0, 150, 200, 300, 400, 0, 600, 800), levels.map { it.smallBlind })
        assertEquals(listOf(4, 9), levels.indices.filter { levels[it].isBreak })
        assertEquals(listOf(4), levels.indices.filter { levels[it].isAddOn })
        repository.updateTournament(saved)

        val reopened = testRepository(PokerDatabaseDesktop.create(file))
        assertEquals(12, reopened.getBlindStructure(1).levels.size)
        assertEquals(saved, reopened.getTournament())
    }
}
