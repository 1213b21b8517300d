/*
 * Draws the "all" entry of a selection list as a tappable surface in the primary container colour.
 * A tap calls onClear and then onDismiss, so choosing this entry removes any filter and closes the
 * list in one step. The label comes from R.string.search_filter_all, and the item scope is not
 * used for layout.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.meltetra.app.R

internal class SelectionSurfaceItem(
    private val onClear: () -> Unit,
    private val onDismiss: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // onClear runs before onDismiss, so the clearing takes effect before the list is
        // dismissed.
        Surface(
            onClick = { onClear(); onDismiss() },
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // The Row centres the label vertically inside 16dp of padding on every side.
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.search_filter_all),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }
    }
}
