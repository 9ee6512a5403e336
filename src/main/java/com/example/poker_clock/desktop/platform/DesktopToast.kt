package com.example.poker_clock.desktop.platform

import javax.swing.BorderFactory
import javax.swing.JLabel
import javax.swing.JWindow
import javax.swing.SwingUtilities
import javax.swing.Timer

/** A small always-on-top window with a message, gone after a few seconds. */
object DesktopToast {
    fun show(message: String) = SwingUtilities.invokeLater {
        val window = JWindow()
        window.add(JLabel(message).apply { border = BorderFactory.createEmptyBorder(16, 24, 16, 24) })
        window.isAlwaysOnTop = true
        window.pack()
        window.setLocationRelativeTo(null)
        window.isVisible = true
        Timer(3000) { window.dispose() }.apply { isRepeats = false }.start()
    }
}
