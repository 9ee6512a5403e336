package com.example.poker_clock.desktop.platform

import java.time.LocalTime

object Log {
    fun i(message: String) = println("${LocalTime.now()} $message")
    fun e(message: String, throwable: Throwable) = System.err.println("${LocalTime.now()} $message: $throwable")
}
