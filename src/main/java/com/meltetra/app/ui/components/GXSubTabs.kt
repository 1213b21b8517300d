/*
 * Draws a scrollable row of sub-tabs inside a GXCard. It has no divider, and a 3dp rounded bar in
 * the primary color marks the selected tab. The caller owns the selection and must update selected
 * for the highlight to move.
 */
package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.ui.card.GXCard

// Empty composable slot
internal val subTabsNoDivider: @Composable () -> Unit = {}

/**
 * selected must be a valid index into tabs because the indicator reads tabPositions[selected]. A
 * tap only reports its index through onSelect. The selected tab is drawn ExtraBold and the others
 * SemiBold.
 */
@Composable
fun GXSubTabs(
    selected: Int,
    tabs: List<String>,
    onSelect: (Int) -> Unit
) {
    GXCard(modifier = Modifier.fillMaxWidth()) {
        ScrollableTabRow(
            selectedTabIndex = selected,
            containerColor = Color.White,
            contentColor = MeltetraColors.PrimaryColor,
            edgePadding = 10.dp,
            indicator = { tabPositions ->
                Box(
                    modifier = Modifier
                        .tabIndicatorOffset(tabPositions[selected])
                        .height(3.dp)
                        .clip(RoundedCornerShape(99.dp))
                        .background(MeltetraColors.PrimaryColor)
                )
            },
            divider = {},
            tabs = {
                tabs.forEachIndexed { i, title ->
                    Tab(
                        selected = selected == i,
                        onClick = { onSelect(i) },
                        text = { Text(title, fontWeight = if (selected == i) FontWeight.ExtraBold else FontWeight.SemiBold) }
                    )
                }
            }
        )
    }
}
