/*
 * Supplies three row-scoped label lambdas for the edit, delete and reply actions on an owner's
 * review card. Each one draws its string resource in extra-bold text.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.meltetra.app.R

object OwnerReviewCardComposables {
    /**
     * As a val, one lambda instance is shared by all callers. The text is looked up through
     * stringResource at composition, so it follows the current configuration.
     */
    val ownerReviewCardEditButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.owner_review_card_edit_button),
            fontWeight = FontWeight.ExtraBold)
    }

    val ownerReviewCardDeleteButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.owner_review_card_delete_button),
            fontWeight = FontWeight.ExtraBold)
    }

    val ownerReviewCardReplyButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.owner_review_card_reply_button),
            fontWeight = FontWeight.ExtraBold)
    }


}
