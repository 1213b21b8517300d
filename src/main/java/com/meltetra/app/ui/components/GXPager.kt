package com.meltetra.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.meltetra.app.R

// Contents of the previous/next pager text buttons
internal val btnPagerPrevA: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.page_previous), fontWeight = FontWeight.ExtraBold)
}
/**
 * Matches btnPagerPrevA's ExtraBold weight. As a top-level val, this lambda is built once and
 * shared by every caller.
 */
internal val btnPagerNextA: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.page_next), fontWeight = FontWeight.ExtraBold)
}
