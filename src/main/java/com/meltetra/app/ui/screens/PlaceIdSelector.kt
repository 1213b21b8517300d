package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

// Item key for the favorites list: the place id.
internal object PlaceIdSelector : Function1<PlaceDto, Any> {
    /**
     * Lazy-list keys must be unique, so two places sharing an id clash.
     */
    override fun invoke(place: PlaceDto): Any = place.id
}
