/*
 * Flattens a nullable CityDto for Compose state saving into a positional list of city, slug and
 * total_places; null stays null.
 */
package com.meltetra.app.ui

import androidx.compose.runtime.saveable.SaverScope
import com.meltetra.app.data.CityDto

private object CityDtoSaverSave : Function2<SaverScope, CityDto?, List<Any?>?> {
    override fun invoke(scope: SaverScope, dto: CityDto?): List<Any?>? = dto?.let {
        listOf(
            it.city,
            it.slug,
            it.total_places
        )
    }
}
