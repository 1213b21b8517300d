/*
 * Flips the held expanded flag on each call, switching between collapsed and expanded.
 */
package com.meltetra.app.ui.card

import androidx.compose.runtime.MutableState

internal class RecentReviewCardToggleAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
