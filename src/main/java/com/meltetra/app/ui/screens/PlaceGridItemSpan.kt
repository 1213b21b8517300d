/*
 * Span lambda for place grids: Ad items take the full line width (maxLineSpan), and every other
 * item takes one column.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object PlaceGridItemSpan : Function2<LazyGridItemSpanScope, GridUiItem, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, it: GridUiItem) =
        if (it is GridUiItem.Ad) GridItemSpan(scope.maxLineSpan) else GridItemSpan(1)
}
