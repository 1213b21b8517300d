/*
 * Wraps the search header's inner field and adds placeholder text in onSurfaceVariant bodyLarge
 * before it while the query is empty.
 */
package com.meltetra.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R

internal class SearchHeaderDecorationBox(
    private val query: String,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(inner: @Composable () -> Unit) {
        // A query of only spaces is not empty, so it still hides the placeholder.
        if (query.isEmpty()) {
            Text(
                text = stringResource(R.string.search_header_placeholder),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        inner()
    }
}
