/*
 * Defines one composable lambda that draws the reply label in the theme's primary color and small
 * label style, padded 8 dp horizontally and 4 dp vertically.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.meltetra.app.R

object ReviewCardComposables {
    /**
     * Unlike the other label lambdas, this one has no RowScope receiver, so it fits any content
     * slot that takes a no-argument composable lambda.
     */
    val reviewCardReplyLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.review_card_reply_label),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
