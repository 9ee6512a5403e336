package com.example.poker_clock.desktop.viewmodel

import com.example.poker_clock.data.entity.ClockConfig
import com.example.poker_clock.data.entity.Tournament
import com.example.poker_clock.data.repository.PokerTimerRepository
import com.example.poker_clock.desktop.TimerEvent
import com.example.poker_clock.desktop.platform.DesktopWakeLock
import com.example.poker_clock.service.HttpServerBridge
import com.example.poker_clock.service.TimerWebState
import com.example.poker_clock.ui.theme.AppStrings
import com.example.poker_clock.ui.theme.Language
import com.example.poker_clock.ui.viewmodel.TimerEvent as UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** Runs the tournament clock on the Swing thread; events wait in their channels until collected. */
class DesktopPokerTimerViewModel(
    private val repository: PokerTimerRepository,
    private val wakeLock: DesktopWakeLock
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var clockJob: Job? = null
    private var appStrings = Language.EN.strings
    private var tournament = repository.getTournament()
    private val structure = repository.getBlindStructure(tournament.blindStructureId)
    private val levels = structure.levels
    private var index = 0

    private val timerChannel = Channel<TimerEvent>(Channel.UNLIMITED)
    val timerEvents = timerChannel.receiveAsFlow()
    private val uiChannel = Channel<UiEvent>(Channel.UNLIMITED)
    val uiEvents = uiChannel.receiveAsFlow()

    private val _state = MutableStateFlow(TimerWebState())
    val state: StateFlow<TimerWebState> = _state
    private val _clockConfig = MutableStateFlow(tournament.clockConfig)
    val clockConfig: StateFlow<ClockConfig> = _clockConfig
    private val _httpServerEnabled = MutableStateFlow(tournament.httpServerEnabled)
    val httpServerEnabled: StateFlow<Boolean> = _httpServerEnabled

    init { show(0) }

    fun setAppStrings(strings: AppStrings) { appStrings = strings }

    /** The display number of the level at [i], or of the last level before it when [i] is a break. */
    private fun displayNumber(i: Int) = levels.take(i + 1).count { !it.isBreak }

    private val config get() = _clockConfig.value
    private fun ui(event: UiEvent) = uiChannel.trySend(event)
    private fun timer(event: TimerEvent) = timerChannel.trySend(event)

    private fun publish(state: TimerWebState) {
        _state.value = state
        HttpServerBridge.webState.value = state
    }

    private fun show(i: Int) {
        index = i
        val l = levels[i]
        publish(TimerWebState(displayNumber(i), l.isBreak, l.smallBlind, l.bigBlind, l.ante, l.durationMinutes * 60, _state.value.running))
    }

    private fun setRunning(running: Boolean) {
        clockJob?.cancel()
        if (running) {
            wakeLock.acquire()
            clockJob = scope.launch { while (true) { delay(1000); tick() } }
        } else wakeLock.release()
        publish(_state.value.copy(running = running))
    }

    fun toggleRunning() = setRunning(!_state.value.running)

    /** One second of the running clock. */
    internal fun tick() {
        val r = _state.value.remainingSeconds - 1
        val level = levels[index]
        val next = levels.getOrNull(index + 1)
        when {
            r <= 0 && next == null -> {
                publish(_state.value.copy(remainingSeconds = 0))
                setRunning(false)
                timer(TimerEvent.TimerEnd(config))
            }
            r <= 0 -> advance()
            else -> {
                publish(_state.value.copy(remainingSeconds = r))
                if (r <= 5) ui(UiEvent.CountdownBeep)
                if (r == 60) {
                    timer(TimerEvent.TimeWarning(config))
                    when {
                        level.isBreak -> blindLevelAfterNextBreak(structure, index - 1)?.let {
                            ui(UiEvent.OneMinuteBeforeBreakEnd(displayNumber(index) + 1, it.smallBlind, it.bigBlind))
                        }
                        next?.isBreak == true -> ui(UiEvent.OneMinuteBeforeBreak(next.durationMinutes))
                        else -> ui(UiEvent.OneMinuteWarning)
                    }
                }
            }
        }
    }

    fun nextLevel() {
        if (index == levels.lastIndex) ui(UiEvent.SnackbarMessage(appStrings.noNextLevel)) else advance()
    }

    private fun advance() {
        val ended = levels[index]
        if (!ended.isBreak) ui(UiEvent.LevelEnd(displayNumber(index)))
        show(index + 1)
        val l = levels[index]
        if (l.isBreak) {
            timer(TimerEvent.BreakStart(config))
            ui(UiEvent.BreakStart(l.durationMinutes))
        } else {
            if (ended.isBreak) {
                timer(TimerEvent.BreakEnd(config))
                ui(UiEvent.BreakEnd(displayNumber(index), l.smallBlind, l.bigBlind))
            }
            timer(TimerEvent.BlindUp(config, l.smallBlind, l.bigBlind, l.ante, displayNumber(index)))
        }
        if (l.isAddOn) timer(TimerEvent.AddOn(config))
    }

    fun finish() {
        setRunning(false)
        timer(TimerEvent.Finished(config))
    }

    fun updateClockConfig(config: ClockConfig) {
        _clockConfig.value = config
        save(tournament.copy(clockConfig = config))
    }

    fun setHttpServerEnabled(enabled: Boolean) {
        _httpServerEnabled.value = enabled
        save(tournament.copy(httpServerEnabled = enabled))
    }

    private fun save(t: Tournament) {
        tournament = t
        repository.updateTournament(t)
    }

    fun dispose() {
        setRunning(false)
        scope.cancel()
    }
}
