/*
 * Lays a screen's items out in a LazyColumn that fills the space inside the Scaffold padding, with
 * equal item spacing and side, top and bottom gaps. A caller can pass its own list state to keep
 * or read the scroll position; otherwise one is remembered here.
 */
package com.meltetra.app.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A screen's LazyColumn inside the Scaffold padding. Positional order: padding, list state, top
 * padding, item spacing, horizontal padding, bottom padding.
 */
@Composable
fun MeltetraLazyLayout(
    padding: PaddingValues,
    listState: LazyListState = rememberLazyListState(),
    topPadding: Dp = 0.dp,
    itemSpacing: Dp = 15.dp,
    horizontalPadding: Dp = 15.dp,
    bottomPadding: Dp = 15.dp,
    content: LazyListScope.() -> Unit
) {
    // The Scaffold padding is a modifier, so the list never draws into it. The other gaps are
    // contentPadding, so items scroll through them, and the gaps show only at the list's ends.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        state = listState,
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = topPadding,
            end = horizontalPadding,
            bottom = bottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
        content = content
    )
}
