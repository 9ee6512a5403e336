/*
 * Checks that the HTTP server answers a plain GET with the current web state as JSON, and that it
 * follows later changes. A collector passes each value of the shared state flow to the server.
 */
package com.example.poker_clock.service

import com.example.poker_clock.desktop.WebStateCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.ServerSocket
import java.net.URL

class PokerHttpServerTest {
    @Test
    fun `serves the latest web state`() = runBlocking {
        // Binding port 0 and closing the socket at once yields a free port for the server.
        val port = ServerSocket(0).use { it.localPort }
        val server = PokerHttpServer(port)
        server.stop()
        server.start()
        // Unconfined starts the collector at once on this thread, so it subscribes before the
        // first value is set.
        val job = launch(Dispatchers.Unconfined) { HttpServerBridge.webState.collect(WebStateCollector(server)) }
        HttpServerBridge.webState.value = TimerWebState(2, false, 50, 100, 0, 42, false)
        assertEquals(
            """{"levelNumber":2,"isBreak":false,"smallBlind":50,"bigBlind":100,"ante":0,"remainingSeconds":42,"running":false}""",
            URL("http://localhost:$port/").readText()
        )
        HttpServerBridge.webState.value = TimerWebState(3, true, 0, 0, 0, 7, true)
        // Only the end of the reply is checked, which is enough to show the newer state is served.
        assertTrue(URL("http://localhost:$port/").readText().contains(""""remainingSeconds":7,"running":true}"""))
        // runBlocking waits for its children, and this collector would never end by itself.
        job.cancel()
        server.stop()
    }
}
