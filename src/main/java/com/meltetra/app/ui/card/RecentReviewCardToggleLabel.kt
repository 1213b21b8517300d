/*
 * Renders the toggle caption from an expanded flag, reading its value during composition so the
 * text recomposes whenever the flag changes.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R

internal class RecentReviewCardToggleLabel(private val expanded: MutableState<Boolean>) {
    @Composable
    fun invoke(scope: RowScope) {
        Text(
            if (expanded.value) {
                stringResource(R.string.recent_review_card_toggle_hide)
            } else {
                stringResource(R.string.recent_review_card_toggle_show)
            },
        )
    }
}
