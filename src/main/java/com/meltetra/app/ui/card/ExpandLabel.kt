/*
 * Shows the label for an expand/collapse toggle: the collapse string while the expanded state is
 * true, the expand string otherwise. Reading the state's value here makes the label recompose
 * whenever that state changes.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.meltetra.app.R

class ExpandLabel(private val expanded: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val expandLabel =
            if (expanded.value) stringResource(R.string.review_card_toggle_collapse)
            else stringResource(R.string.review_card_toggle_expand)
        Text(expandLabel)
    }
}
