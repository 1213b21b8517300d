package com.meltetra.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R

/**
 * Search header: placeholder text when query is empty; content slot always rendered.
 */
@Composable
internal fun PremiumSearchHeaderContent(
    query: String,
    content: @Composable () -> Unit
) {
    // The placeholder shows only for an exactly empty query. A query made only of spaces hides it.
    if (query.isEmpty()) {
        Text(
            stringResource(R.string.search_header_placeholder),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    content()
}
