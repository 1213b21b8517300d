package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.ui.components.PageEnd

/** The note under a place list once its last page is shown. */
@Composable
internal fun ListEndReached() {
    PageEnd(stringResource(R.string.place_list_end))
}
