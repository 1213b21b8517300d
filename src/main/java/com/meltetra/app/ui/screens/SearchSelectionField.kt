/*
 * Draws a single-line, controlled search box for a selection list. It displays the query it is
 * given and reports each edit through onQueryChange, so the caller must pass the new text back in
 * for typing to appear. The placeholder puts the localized title from titleResId into a format
 * string. A clear button appears only while the query is non-empty and sends "" through the same
 * callback.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.meltetra.app.R

private class SearchSelectionField(
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val titleResId: Int,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // With a transparent unfocused border, the field is outlined only while focused.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.search_selection_search_placeholder, stringResource(titleResId))) },
            leadingIcon = { Icon(Icons.Default.Search, null, tint = Color(0xFF2E7D32)) },
            trailingIcon = { if (query.isNotEmpty()) IconButton(onClick = { onQueryChange("") }) { Icon(Icons.Default.Clear, null) } },
            singleLine = true,
            shape = RoundedCornerShape(18.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = Color.Transparent
            )
        )
    }
}
