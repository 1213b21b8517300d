/*
 * Builds a lazy-list item that shows a pager for favorites. It reads the current page and page
 * count from shared state, decides which arrows GXPager shows, and sets its label to "page/total",
 * such as "2/5".
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.meltetra.app.ui.components.GXPager

/**
 * Pages start at 1, and each click keeps the page within 1..total, so next on page 3 of 3 stays at
 * 3. The lambdas are remembered against the state objects.
 */
internal fun FavoritesPagerItem(
    favoritePlacesPage: MutableState<Int>,
    favoritePlacesTotalPages: MutableState<Int>,
): @Composable LazyItemScope.() -> Unit = {
    val showPrevious = favoritePlacesPage.value > 1
    val showNext = favoritePlacesPage.value < favoritePlacesTotalPages.value
    val onPrevious: () -> Unit = remember(favoritePlacesPage) {
        { favoritePlacesPage.value = (favoritePlacesPage.value - 1).coerceAtLeast(1) }
    }
    val onNext: () -> Unit = remember(favoritePlacesPage, favoritePlacesTotalPages) {
        { favoritePlacesPage.value = (favoritePlacesPage.value + 1).coerceAtMost(favoritePlacesTotalPages.value) }
    }
    GXPager(
        hasPrevious = showPrevious,
        hasNext = showNext,
        label = "${favoritePlacesPage.value}/${favoritePlacesTotalPages.value}",
        onPrevious = onPrevious,
        onNext = onNext,
    )
}
