/*
 * A stateless header. The caller supplies the chosen business, the selected tab and both counts,
 * and a tap on a tab only reports its index through onSelectTab. The caller therefore owns the tab
 * state and decides what each index shows.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.OwnerPlaceDto
import com.meltetra.app.ui.components.GXSubTabs
import com.meltetra.app.ui.components.MeltetraColors
import com.meltetra.app.util.GXSectionTitle

/**
 * Head of a business's reviews: the title, the chosen business (or a hint to choose one) and the
 * answered (tab 0) / unanswered (tab 1) tabs with their counts.
 */
@Composable
internal fun OwnerPlaceHeader(
    selectedOwnerPlace: OwnerPlaceDto?,
    selectedTab: Int,
    answeredCount: Int,
    unansweredCount: Int,
    onSelectTab: (Int) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        GXSectionTitle(stringResource(R.string.profile_business_reviews_title))
        // With no business chosen (null), a localized hint takes the place of the name.
        Text(
            selectedOwnerPlace?.name ?: stringResource(R.string.profile_business_reviews_choose_place),
            color = MeltetraColors.DarkGray,
        )
        // Each count is appended to the localized label as " (n)", outside the string resource;
        // for example 3 answered shows as the answered label followed by " (3)". The list order
        // fixes the index that onSelectTab reports.
        GXSubTabs(
            selectedTab,
            listOf(
                stringResource(R.string.profile_subtab_answered) + " ($answeredCount)",
                stringResource(R.string.profile_subtab_unanswered) + " ($unansweredCount)",
            ),
            onSelectTab,
        )
    }
}
