/*
 * Turns ApiClient.service calls into plain lists, pairs and flags by unwrapping the response
 * envelopes. api is a getter, so each call reads ApiClient.service afresh, and the first call
 * triggers the service's lazy build. Server errors are not caught and reach the caller.
 */
package com.meltetra.app.data

import com.meltetra.app.util.PlaceListType

/**
 * What AppStateViewModel needs of the server, over ApiClient.service.
 */
class PlacesRepository {
    private val api get() = ApiClient.service

    suspend fun countries(): List<CountryDto> = api.countries().countries

    suspend fun cities(countryCode: String): List<CityDto> = api.cities(countryCode).cities

    suspend fun categories(countryCode: String, citySlug: String?): List<CategoryDto> =
        api.categories(citySlug, countryCode).categories

    /** The first [count] places of a home section, in the server's own order. */
    suspend fun highlight(type: PlaceListType, countryCode: String, count: Int, userId: Long?): List<PlaceDto> =
        when (type) {
            // Every branch asks for page 1 with count as per_page and no sort or location, so the
            // server's default order decides which places come first.
            PlaceListType.Popular -> api.popular(countryCode, count, 1, userId, null, null, null)
            PlaceListType.Latest -> api.latest(countryCode, count, 1, userId, null, null, null)
            PlaceListType.MostViewed -> api.mostViewed(countryCode, count, 1, userId, null, null, null)
            PlaceListType.Favorites -> api.favorites(countryCode, count, 1, userId, null, null, null)
        }.places

    suspend fun recentReviews(countryCode: String, count: Int): List<RecentReviewDto> =
        api.recentReviews(countryCode, 1, count, null).reviews

    /** One page of a search, with the total of all its results. */
    suspend fun search(
        query: String?,
        category: String?,
        city: String?,
        countryCode: String?,
        sort: String?,
        lat: Double?,
        lng: Double?,
        page: Int,
        perPage: Int,
        userId: Long?,
    ): Pair<List<PlaceDto>, Int> {
        val response = api.placesAlternate(
            query = query, category = category, city = city, countryCode = countryCode, sort = sort,
            latitude = lat, longitude = lng, page = page, limit = perPage, userId = userId,
        )
        // When the server omits total, the page's own size stands in: a page of 20 places with no
        // total reports 20.
        return response.data to (response.total ?: response.data.size)
    }

    /**
     * Reports true only when success is exactly true; false or a missing success both give false.
     */
    suspend fun setFavorite(userId: Long, placeId: Long, add: Boolean): Boolean =
        (if (add) api.addFavorite(userId, placeId) else api.removeFavorite(userId, placeId)).success == true
}
