package com.meltetra.app.ui

import androidx.compose.runtime.saveable.SaverScope
import com.meltetra.app.data.CityDto
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private object CityDtoSaverSave : Lambda<List<Any?>?>(2), Function2<SaverScope, CityDto?, List<Any?>?> {
    /**
     * A null dto saves as null; otherwise the saved order is city, slug, total places.
     */
    override fun invoke(scope: SaverScope, dto: CityDto?): List<Any?>? = dto?.let {
        listOf(
            it.city,
            it.slug,
            it.total_places
        )
    }
}
