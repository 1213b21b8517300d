package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.ui.components.PageEnd

/** The note under the recent reviews once the last page is shown. */
@Composable
internal fun EndOfListIndicator() {
    PageEnd(stringResource(R.string.recent_reviews_end))
}
