package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import com.meltetra.app.ui.components.LoadingRow

/** The row under a place list while its next page loads. */
@Composable
internal fun ListLoadingMore() {
    LoadingRow()
}
