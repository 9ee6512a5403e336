package com.example.poker_clock.desktop.data.dao

import java.sql.Connection

// The repository takes these, but no part of the clock reads players or layouts yet.
class DesktopPlayerDao(val db: Connection)
class DesktopPlayerTemplateDao(val db: Connection)
class DesktopLastAddedPlayerDao(val db: Connection)
class DesktopSavedLayoutDao(val db: Connection)
