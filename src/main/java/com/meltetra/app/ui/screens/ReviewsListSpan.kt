/*
 * Stretches a grid item over all columns of its line, whatever count the grid currently has.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object ReviewsListSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(item.maxLineSpan)
    }
}
