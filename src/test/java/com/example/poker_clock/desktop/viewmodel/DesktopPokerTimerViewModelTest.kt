/*
 * Tests the desktop poker clock view model on a temporary database trimmed to a short blind
 * schedule, driven by calling its methods by hand with no real clock. The ui events and timer
 * events it emits are gathered afterwards by drain, which stops waiting after a time limit rather
 * than when a flow ends. The wake lock is shared by both tests, so its held flag is checked after
 * each start, pause and finish.
 */
package com.example.poker_clock.desktop.viewmodel

import com.example.poker_clock.data.testRepository
import com.example.poker_clock.desktop.TimerEvent
import com.example.poker_clock.desktop.data.PokerDatabaseDesktop
import com.example.poker_clock.desktop.data.update
import com.example.poker_clock.desktop.platform.DesktopWakeLock
import com.example.poker_clock.ui.theme.Language
import com.example.poker_clock.ui.viewmodel.TimerEvent.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class DesktopPokerTimerViewModelTest {
    @TempDir lateinit var dir: File
    private val lock = DesktopWakeLock()

    /**
     * Collection ends after 200 ms rather than on completion, so this works on flows that never
     * close and returns whatever arrived by then.
     */
    private fun <T> Flow<T>.drain() = runBlocking { buildList { withTimeoutOrNull(200) { collect { add(it) } } } }

    // Levels 75/150 and 100/200, the add-on break, 150/300 and 200/400 with ante 50, two minutes each.
    private fun viewModel(): DesktopPokerTimerViewModel {
        val db = PokerDatabaseDesktop.create(File(dir, "clock.db"))
        // Deleting every row outside ids 3 to 7 leaves only the five entries listed above.
        db.update("DELETE FROM blind_level WHERE id < 3 OR id > 7")
        db.update("UPDATE blind_level SET duration_minutes = 2")
        return DesktopPokerTimerViewModel(testRepository(db), lock)
    }

    @Test
    fun `clock runs through levels and breaks`() {
        val vm = viewModel()
        // The clock must be started before ticking, or the ticks below would not advance it.
        vm.toggleRunning()
        // Six hundred ticks are exactly five entries of two minutes each (5 × 120 s), so the clock
        // should stop by itself at the end.
        repeat(600) { vm.tick() }
        assertFalse(vm.state.value.running || lock.isHeld)
        val ui = vm.uiEvents.drain()
        assertEquals(25, ui.count { it == CountdownBeep })
        assertEquals(
            listOf(
                OneMinuteWarning, LevelEnd(1), OneMinuteBeforeBreak(2), LevelEnd(2), BreakStart(2),
                OneMinuteBeforeBreakEnd(3, 150, 300), BreakEnd(3, 150, 300), OneMinuteWarning, LevelEnd(3), OneMinuteWarning
            ),
            ui.filter { it != CountdownBeep }
        )
        assertEquals(
            "TimeWarning BlindUp(100,200,0,2) TimeWarning BreakStart AddOn TimeWarning BreakEnd BlindUp(150,300,0,3) " +
                "TimeWarning BlindUp(200,400,50,4) TimeWarning TimerEnd",
            vm.timerEvents.drain().joinToString(" ") {
                // Only BlindUp is rendered with its values; every other event is compared by class
                // name alone.
                if (it is TimerEvent.BlindUp) "BlindUp(${it.newSmallBlind},${it.newBigBlind},${it.newAnte},${it.levelNumber})"
                else it::class.simpleName!!
            }
        )
    }

    @Test
    fun `buttons move levels, hold the wake lock and refuse a level past the last`() {
        val vm = viewModel()
        vm.toggleRunning()
        assertTrue(lock.isHeld)
        vm.toggleRunning()
        assertFalse(lock.isHeld)
        // Four presses from the first level give level 4, because the break does not get a level
        // number of its own.
        repeat(4) { vm.nextLevel() }
        assertEquals(4, vm.state.value.levelNumber)
        vm.setAppStrings(Language.DE.strings)
        // Draining here throws away the events queued so far, so the next check sees only the
        // snackbar.
        vm.uiEvents.drain()
        vm.nextLevel()
        assertEquals(listOf(SnackbarMessage(Language.DE.strings.noNextLevel)), vm.uiEvents.drain())
        vm.toggleRunning()
        // Finishing while running must release the wake lock that toggleRunning took.
        vm.finish()
        assertFalse(lock.isHeld)
        assertTrue(vm.timerEvents.drain().last() is TimerEvent.Finished)
    }
}
