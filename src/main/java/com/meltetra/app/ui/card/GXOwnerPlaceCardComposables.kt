/*
 * Holds two row-scoped composable lambdas for a place card's detail and reviews labels, each
 * drawing its string resource in extra-bold text.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.meltetra.app.R

object GXOwnerPlaceCardComposables {
    /**
     * The RowScope receiver means the lambda can only be invoked inside a Row-like scope, such as
     * a button's content slot.
     */
    val gxOwnerPlaceDetailLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.gx_owner_place_detail),
            fontWeight = FontWeight.ExtraBold)
    }


    /**
     * Same styling as the detail label, so the two labels match when shown side by side.
     */
    val gxOwnerPlaceReviewsLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.gx_owner_place_reviews),
            fontWeight = FontWeight.ExtraBold)
    }
}
