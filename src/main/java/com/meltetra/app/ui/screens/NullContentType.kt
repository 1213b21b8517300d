package com.meltetra.app.ui.screens

import com.meltetra.app.data.OwnerPlaceDto

// Default content type for owner place rows: no specific type
object NullContentType : Function1<OwnerPlaceDto, Nothing?> {
    /**
     * Every owner place row gets null, so all rows share one content type.
     */
    override fun invoke(place: OwnerPlaceDto): Nothing? {
        return null
    }
}
