package com.meltetra.app.ui.screens

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.RecentReviewsResponse
import com.meltetra.app.util.PaginationConfig
import com.meltetra.app.util.PlaceSortOption

/** One page of the country's recent reviews, in the selected order. */
internal suspend fun loadReviewsPage(page: Int, countryCode: String, selectedSort: PlaceSortOption): RecentReviewsResponse =
    ApiClient.service.recentReviews(countryCode, page, PaginationConfig.recentReviewsPerPage, selectedSort.key)
