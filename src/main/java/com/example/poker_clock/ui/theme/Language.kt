package com.example.poker_clock.ui.theme

/** [voice] is the espeak-ng voice. */
enum class Language(val strings: AppStrings, val voice: String) {
    EN(AppStrings(), "en"),
    DE(GermanStrings, "de");

    /** 0 says level, blinds and ante; 1 blinds and ante; 2 the blinds alone. An ante of 0 is never said. */
    fun formatBlindAnnouncement(smallBlind: Int, bigBlind: Int, ante: Int, levelNumber: Int, minimalismLevel: Int) =
        listOfNotNull(
            "${strings.level} $levelNumber".takeIf { minimalismLevel < 1 },
            strings.voiceBlinds.replace("{sb}", "$smallBlind").replace("{bb}", "$bigBlind"),
            "${strings.ante} $ante".takeIf { minimalismLevel < 2 && ante > 0 }
        ).joinToString(". ")
}
