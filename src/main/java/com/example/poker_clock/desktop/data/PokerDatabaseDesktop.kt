package com.example.poker_clock.desktop.data

import com.example.poker_clock.data.entity.Tournament
import com.example.poker_clock.desktop.data.dao.DesktopTournamentDao
import java.io.File
import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet

object PokerDatabaseDesktop {
    /** Opens the database file, creating its tables and seeding it on first run. */
    fun create(file: File = File(System.getProperty("user.home"), ".poker_clock/poker_clock.db")): Connection {
        file.parentFile.mkdirs()
        val db = DriverManager.getConnection("jdbc:sqlite:$file")
        db.createStatement().use { st ->
            st.executeUpdate("CREATE TABLE IF NOT EXISTS blind_structure(id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
            st.executeUpdate(
                "CREATE TABLE IF NOT EXISTS blind_level(id INTEGER PRIMARY KEY, structure_id INTEGER NOT NULL, " +
                    "small_blind INTEGER, big_blind INTEGER, ante INTEGER, duration_minutes INTEGER, is_break INTEGER, is_add_on INTEGER)"
            )
            st.executeUpdate(
                "CREATE TABLE IF NOT EXISTS tournament(id INTEGER PRIMARY KEY, blind_structure_id INTEGER, " +
                    "time_warning_sound TEXT, blind_up_sound TEXT, timer_end_sound TEXT, finished_sound TEXT, voice_enabled INTEGER, " +
                    "voice_minimalism_level INTEGER, addon_sound_enabled INTEGER, addon_voice_enabled INTEGER, haptic_enabled INTEGER, " +
                    "http_server_enabled INTEGER)"
            )
        }
        if (db.query("SELECT COUNT(*) FROM blind_structure") { it.getInt(1) }.first() == 0) seed(db)
        return db
    }

    // 20-minute levels (big blind twice the small blind, antes from 200/400 on); 0 marks a
    // 10-minute break, the first of which is for the add-on.
    private fun seed(db: Connection) {
        db.update("INSERT INTO blind_structure(id, name) VALUES (?, ?)", 1, "Standard")
        val smallBlinds = listOf(25, 50, 75, 100, 0, 150, 200, 300, 400, 0, 600, 800)
        smallBlinds.forEachIndexed { i, sb ->
            db.update(
                "INSERT INTO blind_level(structure_id, small_blind, big_blind, ante, duration_minutes, is_break, is_add_on) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?)",
                1, sb, sb * 2, if (sb >= 200) sb / 4 else 0, if (sb == 0) 10 else 20, sb == 0, i == smallBlinds.indexOf(0)
            )
        }
        db.update("INSERT INTO tournament(id, blind_structure_id) VALUES (?, ?)", 1, 1)
        DesktopTournamentDao(db).update(Tournament(1, 1))
    }
}

private fun Connection.prepare(sql: String, args: Array<out Any?>) =
    prepareStatement(sql).apply { args.forEachIndexed { i, a -> setObject(i + 1, a) } }

internal fun Connection.update(sql: String, vararg args: Any?) = prepare(sql, args).use { it.executeUpdate() }

internal fun <T> Connection.query(sql: String, vararg args: Any?, row: (ResultSet) -> T): List<T> =
    prepare(sql, args).use { st -> st.executeQuery().use { r -> buildList { while (r.next()) add(row(r)) } } }
