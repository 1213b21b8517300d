/*
 * Shows a small floating button over a lazy list. It fades in once the first item has scrolled out
 * of view, and a tap animates the list back to item 0. The caller supplies the LazyListState and
 * the coroutine scope that runs the scroll.
 */
package com.meltetra.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Appears once the list has scrolled past its first item and scrolls it back to the top.
 */
@Composable
fun ScrollToTopButton(
    listState: LazyListState,
    scope: CoroutineScope,
    modifier: Modifier = Modifier
) {
    // derivedStateOf turns the changing index into a Boolean. This way recomposition follows only
    // the flips of visibility, such as index 0 to 1, not every item scrolled past.
    val visible by remember(listState) { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        SmallFloatingActionButton(
            onClick = { scope.launch { listState.animateScrollToItem(0) } },
            containerColor = MeltetraColors.PrimaryColor,
            contentColor = Color.White
        ) {
            // The icon has no content description.
            Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null)
        }
    }
}
