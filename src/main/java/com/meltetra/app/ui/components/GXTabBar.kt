package com.meltetra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Empty composable slot
internal val tabBarNoDivider: @Composable () -> Unit = {}

/**
 * Scrollable tab row under a screen header. selected must be a valid index into tabs.
 */
@Composable
fun GXTabBar(
    tabs: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit
) {
    // No divider line; the indicator is a 3dp rounded bar in the primary color.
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
        divider = tabBarNoDivider,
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
