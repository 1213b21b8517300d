package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.meltetra.app.R

// Contents of the copy-address and show-map text buttons
internal val btnCopyA: @Composable RowScope.() -> Unit = {
    Icon(Icons.Outlined.ContentCopy, null)
    Spacer(Modifier.width(4.dp))
    Text(stringResource(R.string.address_copy))
}
/**
 * Same layout as btnCopyA. The icon has a null content description because the text beside it
 * names the action, and the 4.dp spacer separates icon from label.
 */
internal val btnMapA: @Composable RowScope.() -> Unit = {
    Icon(Icons.Outlined.Map, null)
    Spacer(Modifier.width(4.dp))
    Text(stringResource(R.string.show_map))
}
