/*
 * Flattens a nullable CategoryDto for Compose state saving into a positional list of
 * business_type, category_slug and total; null stays null.
 */
package com.meltetra.app.ui

import androidx.compose.runtime.saveable.SaverScope
import com.meltetra.app.data.CategoryDto

private object CategoryDtoSaverSave : Function2<SaverScope, CategoryDto?, List<Any?>?> {
    override fun invoke(scope: SaverScope, dto: CategoryDto?): List<Any?>? = dto?.let {
        listOf(
            it.business_type,
            it.category_slug,
            it.total
        )
    }
}
