package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.ui.components.PageEnd

/** Shown in place of the recent reviews when the country has none. */
@Composable
internal fun EmptyStateMessage() {
    PageEnd(stringResource(R.string.recent_reviews_empty))
}
