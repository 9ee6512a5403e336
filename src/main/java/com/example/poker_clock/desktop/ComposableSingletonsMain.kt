/*
 * Builds the desktop application's whole Compose tree as a value that runs in an ApplicationScope.
 * Unless the beta check fails, it creates the database-backed repository, platform services,
 * ViewModel and HTTP server once through remember. It then starts long-lived effects: timer events
 * become sounds, speech and haptics, UI events and web state go to collectors, and the server
 * follows the httpServerEnabled flag. The language lives in one MutableState that feeds the
 * ViewModel, the speech engine and LocalAppStrings. A single window hosts PokerTimerScreen, is
 * rebuilt when fullscreen toggles, and on close releases the services before calling
 * exitApplication.
 */
package com.example.poker_clock.desktop

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.rememberWindowState

import com.example.poker_clock.data.repository.PokerTimerRepository
import com.example.poker_clock.desktop.data.PokerDatabaseDesktop
import com.example.poker_clock.desktop.data.dao.DesktopBlindStructureDao
import com.example.poker_clock.desktop.data.dao.DesktopLastAddedPlayerDao
import com.example.poker_clock.desktop.data.dao.DesktopPlayerDao
import com.example.poker_clock.desktop.data.dao.DesktopPlayerTemplateDao
import com.example.poker_clock.desktop.data.dao.DesktopSavedLayoutDao
import com.example.poker_clock.desktop.data.dao.DesktopTournamentDao
import com.example.poker_clock.desktop.platform.DesktopAudio
import com.example.poker_clock.desktop.platform.DesktopHaptics
import com.example.poker_clock.desktop.platform.DesktopToast
import com.example.poker_clock.desktop.platform.DesktopTts
import com.example.poker_clock.desktop.platform.DesktopWakeLock
import com.example.poker_clock.desktop.platform.Log
import com.example.poker_clock.desktop.viewmodel.DesktopPokerTimerViewModel
import com.example.poker_clock.service.HttpServerBridge
import com.example.poker_clock.service.PokerHttpServer
import com.example.poker_clock.ui.screen.PokerTimerScreen
import com.example.poker_clock.ui.theme.LocalAppStrings
import com.example.poker_clock.ui.theme.darkMetal
import com.example.poker_clock.util.LanguageManager

/**
 * Desktop application content.
 *
 * Wires up the database, audio, voice, haptics, the ViewModel and the local
 * HTTP server, and hosts the timer screen in a single window.
 */
object ComposableSingletonsMain {

    const val WINDOW_TITLE = "Floor's Heaven"

    /**
     * An extension lambda on ApplicationScope, so exitApplication and the receiver passed to
     * BetaExpiredWindow come from the caller's application scope.
     */
    val content: @Composable ApplicationScope.() -> Unit = {
        val isExpired = remember { isBetaExpired() }
        if (isExpired) {
            // In the expired branch nothing below is created: no database, services, server or
            // main window exist, and this branch passes its own ApplicationScope on.
            BetaExpiredWindow(this)
        } else {
            // ── Database ─────────────────────────────────────────────
            val appDb = remember { PokerDatabaseDesktop.create() }
            // All six DAOs share the single appDb object. Like every service here, remember keeps
            // the repository for the life of this composition instead of rebuilding it on
            // recomposition.
            val repository = remember {
                PokerTimerRepository(
                    blindStructureDao  = DesktopBlindStructureDao(appDb),
                    playerDao          = DesktopPlayerDao(appDb),
                    playerTemplateDao  = DesktopPlayerTemplateDao(appDb),
                    tournamentDao      = DesktopTournamentDao(appDb),
                    lastAddedPlayerDao = DesktopLastAddedPlayerDao(appDb),
                    savedLayoutDao     = DesktopSavedLayoutDao(appDb)
                )
            }

            // ── Platform services ────────────────────────────────────
            val timerWakeLock   = remember { DesktopWakeLock() }
            // Acquired once at creation and released only in onCloseRequest, unlike timerWakeLock,
            // which is handed to the ViewModel.
            val displayWakeLock = remember { DesktopWakeLock().also { it.acquire() } }
            val audio      = remember { DesktopAudio() }
            val tts        = remember { DesktopTts() }
            val haptics    = remember { DesktopHaptics() }
            val langManager = remember { LanguageManager() }

            // ── ViewModel ────────────────────────────────────────────
            val viewModel = remember {
                // Built directly rather than through a ViewModel store, so its lifetime is this
                // remember slot and it is disposed by hand in onCloseRequest.
                DesktopPokerTimerViewModel(repository = repository, wakeLock = timerWakeLock)
            }

            // ── Local HTTP tournament-status server ──────────────────
            // Always instantiated; started and stopped according to
            // the user's httpServerEnabled setting below.
            val httpServer = remember {
                // The port 8765 is repeated literally in the start log message below, so change
                // both together.
                PokerHttpServer(port = 8765)
            }

            // Current UI language, initialised from the saved preference
            val languageState = remember { mutableStateOf(langManager.getLanguage()) }
            // Because reads go through languageState, every read of language, including inside the
            // long-running collector below, sees the current value rather than the one present at
            // launch.
            var language by languageState

            // Apply language to ViewModel immediately and whenever it changes
            LaunchedEffect(language) {
                // Runs on first composition with the saved language and again after each change,
                // so the ViewModel strings and speech language follow the selection.
                viewModel.setAppStrings(language.strings)
                tts.setLanguage(language)
            }

            // ── Timer event → sound / voice / haptics ────────────────
            LaunchedEffect(Unit) {
                // Collects for the whole composition. Each event carries its own clockConfig, so
                // settings changed mid-tournament apply from the next event on. Sound, voice and
                // haptics are handled in that order.
                viewModel.timerEvents.collect { event ->
                    val clock = event.clockConfig
                    when (event) {
                        is TimerEvent.TimeWarning -> {
                            // Sound settings map tone1 to BEEP, tone2 to CHIME and tone3 to ALERT;
                            // any other string plays nothing. The same mapping repeats for
                            // BlindUp, TimerEnd and Finished.
                            when (clock.timeWarningSound) {
                                "tone1" -> audio.play(AppSound.BEEP)
                                "tone2" -> audio.play(AppSound.CHIME)
                                "tone3" -> audio.play(AppSound.ALERT)
                            }
                        }
                        is TimerEvent.BlindUp -> {
                            when (clock.blindUpSound) {
                                "tone1" -> audio.play(AppSound.BEEP)
                                "tone2" -> audio.play(AppSound.CHIME)
                                "tone3" -> audio.play(AppSound.ALERT)
                            }
                            // For example, a BlindUp to level 5 passes its small blind, big blind,
                            // ante and level number plus the minimalism setting, and the formatted
                            // text is spoken in the current language.
                            if (clock.voiceEnabled) tts.speak(language.formatBlindAnnouncement(event.newSmallBlind, event.newBigBlind, event.newAnte, event.levelNumber, clock.voiceMinimalismLevel))
                        }
                        is TimerEvent.AddOn -> {
                            if (clock.addonSoundEnabled) {
                                // Add-on sound offers no choice of tone: it is a boolean that
                                // plays ALERT.
                                audio.play(AppSound.ALERT)
                            }
                            if (clock.addonVoiceEnabled) {
                                tts.speak(language.strings.voiceAddonAnnouncement)
                            }
                        }
                        is TimerEvent.TimerEnd -> {
                            when (clock.timerEndSound) {
                                "tone1" -> audio.play(AppSound.BEEP)
                                "tone2" -> audio.play(AppSound.CHIME)
                                "tone3" -> audio.play(AppSound.ALERT)
                            }
                            if (clock.voiceEnabled) tts.speak(language.strings.voiceGameOverAnnouncement)
                        }
                        is TimerEvent.Finished  -> {
                            when (clock.finishedSound) {
                                "tone1" -> audio.play(AppSound.BEEP)
                                "tone2" -> audio.play(AppSound.CHIME)
                                "tone3" -> audio.play(AppSound.ALERT)
                            }
                            // TimerEnd and Finished speak different announcements but share
                            // voiceEnabled with BlindUp, while add-on speech has its own flag.
                            if (clock.voiceEnabled) tts.speak(language.strings.voiceTournamentOverAnnouncement)
                        }
                        is TimerEvent.BreakStart -> {}
                        is TimerEvent.BreakEnd   -> {}
                    }
                    // Checked after sound and voice for every event: BlindUp, TimeWarning and
                    // either ending event vibrate, while AddOn and both break events fall to else
                    // and do nothing.
                    if (clock.hapticEnabled) {
                        when (event) {
                            is TimerEvent.BlindUp      -> haptics.blindLevelUp()
                            is TimerEvent.TimeWarning  -> haptics.warning()
                            is TimerEvent.Finished,
                            is TimerEvent.TimerEnd     -> haptics.tournamentFinished()
                            else             -> {}
                        }
                    }
                }
            }

            LaunchedEffect(Unit) {
                // TimerEventCollector receives the same audio, speech and haptics objects, plus
                // the languageState holder itself rather than its current value.
                viewModel.uiEvents.collect(TimerEventCollector(audio, tts, haptics, languageState))
            }

            // ── HTTP state push: bridge web state → HTTP server ──────
            LaunchedEffect(Unit) {
                // Web state is forwarded to WebStateCollector for the server object whether or not
                // the server is running.
                HttpServerBridge.webState.collect(WebStateCollector(httpServer))
            }

            // Bind to the user's HTTP-server-enabled setting so the
            // server only runs when explicitly turned on. A failure is
            // logged and shown as a toast instead of propagating.
            val httpServerEnabled by viewModel.httpServerEnabled.collectAsState()
            // Also runs at first composition, so with the setting off, stop() is called on a
            // server that was never started. Any Throwable from start or stop is caught, logged
            // and shown as a toast, and the effect runs again only when the flag changes.
            LaunchedEffect(httpServerEnabled) {
                try {
                    if (httpServerEnabled) {
                        httpServer.start()
                        Log.i("HTTP server STARTED on port 8765")
                    } else {
                        httpServer.stop()
                        Log.i("HTTP server STOPPED")
                    }
                } catch (t: Throwable) {
                    Log.e("HTTP server toggle failed", t)
                    DesktopToast.show(
                        "HTTP server failed: ${t.javaClass.simpleName} ${t.message}"
                    )
                }
            }

            // ── Fullscreen state ─────────────────────────────────────
            // Starts fullscreen and undecorated. F11 toggles
            // fullscreen; Escape leaves it.
            var isFullscreen by remember { mutableStateOf(true) }
            // Remembered outside the key block, so the windowed size survives fullscreen toggles,
            // while the fullscreen state inside is created anew each time.
            val windowedState = rememberWindowState(width = 1280.dp, height = 800.dp)

            // ── Root window ──────────────────────────────────────────
            // Keyed on the fullscreen flag so the window is recreated
            // with the matching state when the mode changes.
            key(isFullscreen) {
                // Because key discards everything remembered inside it when isFullscreen changes,
                // the Window and its state are rebuilt, which lets undecorated follow the flag.
                val displayedState = if (isFullscreen) {
                    rememberWindowState(placement = WindowPlacement.Fullscreen)
                } else {
                    windowedState
                }

                // Only the server stop is guarded, so a failure there still lets the ViewModel,
                // database, audio, speech and display wake lock be released before
                // exitApplication.
                Window(
                    onCloseRequest = {
                        // App exit releases every held resource; a
                        // failing server stop doesn't prevent the rest.
                        try { httpServer.stop() } catch (_: Throwable) {}
                        viewModel.dispose()
                        appDb.close()
                        audio.close()
                        tts.shutdown()
                        displayWakeLock.release()
                        exitApplication()
                    },
                    state = displayedState,
                    title = WINDOW_TITLE,
                    undecorated = isFullscreen,
                    onPreviewKeyEvent = { event: KeyEvent ->
                        // F11 toggles fullscreen.
                        if (event.type == KeyEventType.KeyDown && event.key == Key.F11) {
                            // Handled in the preview pass, before focused content sees the key,
                            // and consumed so F11 never reaches the screen.
                            isFullscreen = !isFullscreen
                            true
                        } else false
                    },
                    onKeyEvent = { event: KeyEvent ->
                        when {
                            // Escape exits fullscreen when already in it.
                            // When windowed, Escape falls through.
                            event.type == KeyEventType.KeyDown &&
                                event.key == Key.Escape && isFullscreen -> {
                                // Handled in onKeyEvent, after the content has had its chance, so
                                // content that consumes Escape first keeps it; when windowed,
                                // returning false leaves the event unhandled.
                                isFullscreen = false
                                true
                            }
                            else -> false
                        }
                    }
                ) {
                    MaterialTheme(colorScheme = darkColorScheme()) {
                        // Screen text reads LocalAppStrings, and because this line reads language,
                        // a language change recomposes the tree with the new strings.
                        CompositionLocalProvider(LocalAppStrings provides language.strings) {
                            Surface(
                                modifier = Modifier.fillMaxSize(),
                                color = darkMetal
                            ) {
                                // The new language is saved before the state is updated, so the
                                // stored preference matches what getLanguage returns on the next
                                // launch.
                                PokerTimerScreen(
                                    viewModel = viewModel,
                                    currentLanguage = language,
                                    onLanguageChange = { newLang ->
                                        langManager.saveLanguage(newLang)
                                        language = newLang
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
