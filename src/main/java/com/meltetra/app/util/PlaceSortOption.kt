package com.meltetra.app.util

/**
 * A sort choice of a place or review list: the key sent to the server and the label shown.
 */
data class PlaceSortOption(val key: String, val label: String) {
    companion object {
        /** Sort by distance from the user's location; only its key is compared. */
        val NEAR = PlaceSortOption("distance", "")
    }
}
