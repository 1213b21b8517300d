/*
 * Factory that returns a new expanded flag on every invocation, starting false, meaning collapsed.
 */
package com.meltetra.app.ui.card

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object RecentReviewCardExpandedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
