/*
 * Draws a full-width row with vertical padding that centers a small indeterminate spinner beside a
 * short caption, using the caller's message or a string-resource default when none is given.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R

@Composable
fun LoadingRow(message: String? = null) {
    // This is resolved on every composition, even when a message is passed; it is only shown when
    // message is null.
    val defaultMessage = stringResource(R.string.loading_row_default)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            strokeWidth = 2.dp,
        )
        // An empty string is not null, so it shows blank text instead of the default.
        Text(
            text = message ?: defaultMessage,
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
