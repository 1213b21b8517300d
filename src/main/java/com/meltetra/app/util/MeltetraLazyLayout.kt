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
 * padding, item spacing, horizontal padding, bottom padding. The screens name the same values
 * differently; each later name defaults to the one before it (state = listState,
 * verticalArrangement = itemSpacing, contentSpacing = horizontalPadding,
 * bottomContentSpacing = bottomPadding).
 */
@Composable
fun MeltetraLazyLayout(
    padding: PaddingValues,
    listState: LazyListState = rememberLazyListState(),
    topPadding: Dp = 0.dp,
    itemSpacing: Dp = 15.dp,
    horizontalPadding: Dp = 15.dp,
    bottomPadding: Dp = 15.dp,
    state: LazyListState = listState,
    verticalArrangement: Dp = itemSpacing,
    contentSpacing: Dp = horizontalPadding,
    bottomContentSpacing: Dp = bottomPadding,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        state = state,
        contentPadding = PaddingValues(
            start = contentSpacing,
            top = topPadding,
            end = contentSpacing,
            bottom = bottomContentSpacing
        ),
        verticalArrangement = Arrangement.spacedBy(verticalArrangement),
        content = content
    )
}
