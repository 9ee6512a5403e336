package com.example.poker_clock.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import com.example.poker_clock.ui.theme.darkMetal
import com.example.poker_clock.util.LanguageManager
import java.time.LocalDate

/** Last day of the beta; from the day after, the program shows only the expiry window. */
private val BETA_LAST_DAY: LocalDate = LocalDate.of(2025, 12, 31)

fun isBetaExpired(): Boolean = LocalDate.now().isAfter(BETA_LAST_DAY)

@Composable
fun BetaExpiredWindow(scope: ApplicationScope) =
    Window(onCloseRequest = scope::exitApplication, title = ComposableSingletonsMain.WINDOW_TITLE) {
        Box(Modifier.fillMaxSize().background(darkMetal), contentAlignment = Alignment.Center) {
            Text(LanguageManager().getLanguage().strings.betaExpired, color = Color.White, fontSize = 32.sp)
        }
    }
