package com.example.poker_clock.service

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Answers GET / with the latest tournament state as JSON while started. */
class PokerHttpServer(private val port: Int) {
    @Volatile private var state = TimerWebState()
    private var server: HttpServer? = null

    fun updateState(state: TimerWebState) { this.state = state }

    fun start() {
        server = HttpServer.create(InetSocketAddress(port), 0).apply {
            createContext("/") { exchange ->
                val body = with(state) {
                    """{"levelNumber":$levelNumber,"isBreak":$isBreak,"smallBlind":$smallBlind,"bigBlind":$bigBlind,""" +
                        """"ante":$ante,"remainingSeconds":$remainingSeconds,"running":$running}"""
                }.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}
