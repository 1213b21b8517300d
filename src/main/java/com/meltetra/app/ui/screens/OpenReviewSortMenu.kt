/*
 * Callable object that passes its held expanded state and true to setReviewSortExpanded when
 * invoked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenReviewSortMenu(private val reviewSortExpanded: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() = setReviewSortExpanded(reviewSortExpanded, true)
}
