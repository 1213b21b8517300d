package com.meltetra.app.util

/**
 * ☕ مرکز مدیریت تنظیمات صفحه‌بندی (Pagination)
 * این فایل تعیین می‌کند که در هر بخش از اپلیکیشن، چند آیتم در هر درخواست دریافت شود.
 */
object PaginationConfig {

    /**
     * Home sections load a fixed count each, half the 20 per page used by the full lists.
     */
    const val homePopularCount = 10
    const val homeLatestCount = 10
    const val homeFavoritesCount = 10
    const val homeMostViewedCount = 10

    const val citiesPerPage = 12
    const val categoriesPerPage = 12
    const val listPopularPerPage = 20
    const val listLatestPerPage = 20
    const val listFavoritesPerPage = 20
    const val listMostViewedPerPage = 20

    const val resultsPerPage = 20
    const val reviewsPerPage = 20
    const val recentReviewsPerPage = 20
    const val homeRecentReviewsCount = 10

    /**
     * Caps the total items loaded across pages. At 20 per page, 1000 items is 50 pages.
     */
    const val listPopularMaxItems    = 1000
    const val listLatestMaxItems     = 1000
    const val listFavoritesMaxItems  = 1000
    const val listMostViewedMaxItems = 1000
    const val recentReviewsMaxItems  = 1000
}
