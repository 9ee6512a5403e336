package com.example.poker_clock.desktop.data.dao

import com.example.poker_clock.data.entity.BlindLevel
import com.example.poker_clock.data.entity.BlindStructure
import com.example.poker_clock.desktop.data.query
import java.sql.Connection

class DesktopBlindStructureDao(private val db: Connection) {
    fun get(id: Long): BlindStructure {
        val levels = db.query("SELECT * FROM blind_level WHERE structure_id = ? ORDER BY id", id) { r ->
            BlindLevel(
                r.getLong("id"), r.getInt("small_blind"), r.getInt("big_blind"), r.getInt("ante"),
                r.getInt("duration_minutes"), r.getBoolean("is_break"), r.getBoolean("is_add_on")
            )
        }
        return BlindStructure(id, db.query("SELECT name FROM blind_structure WHERE id = ?", id) { it.getString(1) }.first(), levels)
    }
}
