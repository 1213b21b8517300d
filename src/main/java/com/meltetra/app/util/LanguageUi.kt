package com.meltetra.app.util

/**
 * A stored language choice: its code (tr, en, zh) and the name shown for it.
 */
data class LanguageUi(val code: String, val name: String)
