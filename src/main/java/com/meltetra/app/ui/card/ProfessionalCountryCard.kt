/*
 * Renders one country as a clickable rounded row showing its flag, its name, a localized count of
 * its places, and a check or chevron at the end. The single isSelected flag drives the container
 * colour, border colour, elevation and trailing icon together. Clicks go straight to the caller,
 * which owns the selection state.
 */
package com.meltetra.app.ui.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltetra.app.R
import com.meltetra.app.data.CountryDto
import com.meltetra.app.util.UltraProAsyncImageFlag

/**
 * Profesyonel ülke kartı: ListItem + seçim görünümü.
 */
@Composable
fun ProfessionalCountryCard(
    country: CountryDto,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Selected rows take the theme's primary container colour and unselected ones stay white, so
    // the two states differ even apart from the border and icon.
    val containerColor =
        if (isSelected)
            MaterialTheme.colorScheme.primaryContainer
        else
            Color.White

    // Only the border colour changes between states, from a fixed colour to the theme primary. Its
    // width stays 1 dp, so toggling selection does not shift the layout.
    val borderColor =
        if (isSelected)
            MaterialTheme.colorScheme.primary
        else
            Color(0xFFEEEEEE)

    // Surface handles the click, so the whole rounded area is the touch target. Selection raises
    // tonal elevation from 1 to 3 dp and shadow elevation from 3 to 6 dp.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        color = containerColor,
        tonalElevation = if (isSelected) 3.dp else 1.dp,
        shadowElevation = if (isSelected) 6.dp else 3.dp,
        border = BorderStroke(1.dp, borderColor)
    ) {
        // The list item's own container is transparent so the Surface colour and shape show
        // through. The supporting text passes total_places as the format argument of a string
        // resource, and the flag is loaded from the country code at 36 dp.
        ListItem(
            headlineContent = {
                Text(
                    country.name,
                    fontWeight = FontWeight.SemiBold
                )
            },
            modifier = Modifier.padding(vertical = 4.dp),
            supportingContent = {
                Text(
                    text = stringResource(
                        R.string.professional_country_card_business_count,
                        country.total_places
                    ),
                    style = MaterialTheme.typography.bodySmall
                )
            },
            leadingContent = {
                UltraProAsyncImageFlag(
                    country.code,
                    Modifier.size(36.dp),
                    6
                )
            },
            trailingContent = {
                if (isSelected) {
                    // A check icon in the primary tint marks the selected row. Its
                    // contentDescription is null, so screen readers announce nothing for it.
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                } else {
                    // Unselected rows show a grey chevron instead, also without a content
                    // description.
                    Icon(
                        imageVector = Icons.Default.ChevronRight,
                        contentDescription = null,
                        tint = Color.Gray
                    )
                }
            },
            colors = ListItemDefaults.colors(
                containerColor = Color.Transparent
            )
        )
    }
}
