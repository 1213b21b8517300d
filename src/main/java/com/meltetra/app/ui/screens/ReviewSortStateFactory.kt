/*
 * Supplies a new Compose state for the review sort, starting at NEWEST, each time it is invoked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.meltetra.app.util.ReviewSort

object ReviewSortStateFactory : () -> MutableState<ReviewSort> {
    override fun invoke() = mutableStateOf(ReviewSort.NEWEST)
}
