/*
 * Passes each TimerWebState the flow emits straight to the HTTP server's updateState, one call per
 * value, in arrival order.
 */
package com.example.poker_clock.desktop

import com.example.poker_clock.service.PokerHttpServer
import com.example.poker_clock.service.TimerWebState
import kotlinx.coroutines.flow.FlowCollector

internal class WebStateCollector(
    private val httpServer: PokerHttpServer
) : FlowCollector<TimerWebState> {
    override suspend fun emit(value: TimerWebState) {
        httpServer.updateState(value)
    }
}
