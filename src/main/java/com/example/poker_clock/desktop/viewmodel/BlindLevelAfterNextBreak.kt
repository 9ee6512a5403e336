package com.example.poker_clock.desktop.viewmodel

import com.example.poker_clock.data.entity.BlindLevel
import com.example.poker_clock.data.entity.BlindStructure

// If the level right after index is a break, returns the first non-break level after it; otherwise null.
internal fun blindLevelAfterNextBreak(structure: BlindStructure?, index: Int): BlindLevel? {
    val levels = structure?.levels ?: return null
    val nextLevel = levels.getOrNull(index + 1) ?: return null
    if (!nextLevel.isBreak) return null
    // Example: levels [L0, break, break, L3] with index 0 returns L3; only breaks remaining gives
    // null.
    val scanFrom = index + 2
    return (scanFrom until levels.size)
        .firstOrNull { i -> !levels[i].isBreak }
        ?.let { levels[it] }
}
