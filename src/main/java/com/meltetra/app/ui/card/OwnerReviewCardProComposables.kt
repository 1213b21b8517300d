/*
 * Offers the same three action labels and string resources as OwnerReviewCardComposables, but with
 * lighter styling. Edit and delete use the default weight, while reply is bold.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.meltetra.app.R

object OwnerReviewCardProComposables {
    /**
     * No fontWeight is passed here, so the weight comes from the surrounding text style.
     */
    val ownerReviewCardEditButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.owner_review_card_edit_button))
    }

    val ownerReviewCardDeleteButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.owner_review_card_delete_button))
    }

    /**
     * This is the only label in this object with an explicit weight, which sets reply apart from
     * edit and delete.
     */
    val ownerReviewCardReplyButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.owner_review_card_reply_button),
            fontWeight = FontWeight.Bold)
    }
}
