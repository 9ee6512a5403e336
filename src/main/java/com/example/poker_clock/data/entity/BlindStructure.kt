package com.example.poker_clock.data.entity

data class BlindLevel(
    val id: Long,
    val smallBlind: Int,
    val bigBlind: Int,
    val ante: Int,
    val durationMinutes: Int,
    val isBreak: Boolean,
    val isAddOn: Boolean
)

/** A blind structure with its levels and breaks in play order. */
data class BlindStructure(val id: Long, val name: String, val levels: List<BlindLevel>)
