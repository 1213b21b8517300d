package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.ui.components.LoadingRow

/** The row under the recent reviews while their next page loads. */
@Composable
internal fun LoadingMoreSkeleton() {
    LoadingRow(stringResource(R.string.recent_reviews_loading))
}
