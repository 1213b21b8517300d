package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.meltetra.app.R

// Contents of the previous/next pager text buttons
internal val pagerPreviousButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.page_previous), fontWeight = FontWeight.ExtraBold)
}
/**
 * Matches pagerPreviousButtonContent's ExtraBold weight. As a top-level val, this lambda is built
 * once and shared by every caller.
 */
internal val pagerNextButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.page_next), fontWeight = FontWeight.ExtraBold)
}

/**
 * Previous / "2/5" / next row under a paged list. Positional order: hasPrevious, hasNext, label,
 * onPrevious, onNext.
 */
@Composable
fun GXPager(
    hasPrevious: Boolean = false,
    hasNext: Boolean = false,
    label: String = "",
    onPrevious: () -> Unit = {},
    onNext: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onPrevious, enabled = hasPrevious, content = pagerPreviousButtonContent)
        Text(label, fontWeight = FontWeight.Bold, color = MeltetraColors.PremiumBlack)
        TextButton(onClick = onNext, enabled = hasNext, content = pagerNextButtonContent)
    }
}
