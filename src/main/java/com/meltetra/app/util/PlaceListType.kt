package com.meltetra.app.util

/**
 * انواع لیست های مکان
 */
enum class PlaceListType {
    /**
     * Declaration order fixes each ordinal, so reordering changes any ordinal-based use.
     */
    Popular,
    Latest,
    MostViewed,
    Favorites  // ✅ لیست مکان‌های محبوب
}
