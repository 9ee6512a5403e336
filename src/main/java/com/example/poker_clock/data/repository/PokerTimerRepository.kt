package com.example.poker_clock.data.repository

import com.example.poker_clock.data.entity.Tournament
import com.example.poker_clock.desktop.data.dao.DesktopBlindStructureDao
import com.example.poker_clock.desktop.data.dao.DesktopLastAddedPlayerDao
import com.example.poker_clock.desktop.data.dao.DesktopPlayerDao
import com.example.poker_clock.desktop.data.dao.DesktopPlayerTemplateDao
import com.example.poker_clock.desktop.data.dao.DesktopSavedLayoutDao
import com.example.poker_clock.desktop.data.dao.DesktopTournamentDao

class PokerTimerRepository(
    private val blindStructureDao: DesktopBlindStructureDao,
    val playerDao: DesktopPlayerDao,
    val playerTemplateDao: DesktopPlayerTemplateDao,
    private val tournamentDao: DesktopTournamentDao,
    val lastAddedPlayerDao: DesktopLastAddedPlayerDao,
    val savedLayoutDao: DesktopSavedLayoutDao
) {
    fun getTournament() = tournamentDao.get()
    fun getBlindStructure(id: Long) = blindStructureDao.get(id)
    fun updateTournament(tournament: Tournament) = tournamentDao.update(tournament)
}
