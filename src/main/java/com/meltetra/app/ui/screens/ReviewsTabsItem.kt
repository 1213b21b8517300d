package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R
import com.meltetra.app.ui.components.GXSubTabs

/**
 * The status tabs of the user's reviews, each with its count. Choosing another tab selects it and
 * then runs onReset, which starts the lists again from their first pages.
 */
@Composable
internal fun ReviewsTabsItem(
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onReset: () -> Unit,
    approvedTotal: Int,
    pendingTotal: Int,
    answeredTotal: Int,
    unansweredTotal: Int,
) {
    val tabs = listOf(
        stringResource(R.string.profile_subtab_approved) + " ($approvedTotal)",
        stringResource(R.string.profile_subtab_pending) + " ($pendingTotal)",
        stringResource(R.string.profile_subtab_answered) + " ($answeredTotal)",
        stringResource(R.string.profile_subtab_unanswered) + " ($unansweredTotal)",
    )
    GXSubTabs(selectedIndex, tabs) { if (it != selectedIndex) { onSelect(it); onReset() } }
}
