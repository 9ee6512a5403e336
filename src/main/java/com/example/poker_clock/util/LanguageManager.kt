package com.example.poker_clock.util

import com.example.poker_clock.ui.theme.Language
import java.util.prefs.Preferences

class LanguageManager {
    private val prefs = Preferences.userNodeForPackage(LanguageManager::class.java)

    fun getLanguage() = Language.entries.find { it.name == prefs.get("language", null) } ?: Language.EN

    fun saveLanguage(language: Language) = prefs.put("language", language.name)
}
