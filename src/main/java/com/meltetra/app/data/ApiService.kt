/*
 * Declares the backend's HTTP calls as Retrofit suspend functions; ApiClient builds the
 * implementation, and PlacesRepository and BackendApi call it. Paths have no leading slash, so
 * they resolve under the base URL's own path. A @Query argument passed as null is left out of the
 * URL, which is how every optional filter is skipped. Bodies go out as JSON through the Gson
 * converter ApiClient installs, and the multipart calls send ids as text parts beside the files.
 */
package com.meltetra.app.data

import com.meltetra.app.util.HighlightResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's calls, relative to ApiClient's base URL. A non-2xx answer throws HttpException.
 * Place sort keys: default, new, old, name_asc, name_desc, rating_desc, rating_asc, views, reviews,
 * distance (from lat/lng); review sort keys: new, old, high, low, likes.
 */
interface ApiService {

    // ---- Countries, cities, categories ----

    @GET("api/countries")
    suspend fun countries(): CountryResponse

    /**
     * A null countryCode sends no country filter and asks for cities unfiltered.
     */
    @GET("api/cities")
    suspend fun cities(@Query("country") countryCode: String?): CityResponse

    /**
     * countryCode defaults to null, so BackendApi can ask for a city's categories without a
     * country.
     */
    @GET("api/categories")
    suspend fun categories(
        @Query("city") citySlug: String?,
        @Query("country") countryCode: String? = null,
    ): CategoryResponse

    // ---- Places: lists, search, detail ----

    /** Places matching the filters, one page; category and city match a slug or a name. */
    @GET("api/places")
    suspend fun placesAlternate(
        @Query("mode") mode: String? = null,
        @Query("query") query: String? = null,
        @Query("category") category: String? = null,
        @Query("city") city: String? = null,
        @Query("country") countryCode: String? = null,
        @Query("sort") sort: String? = null,
        @Query("lat") latitude: Double? = null,
        @Query("lng") longitude: Double? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") limit: Int = 20,
        @Query("user_id") userId: Long? = null,
        @Query("simple") simple: Boolean? = null,
    ): PlacesAlternateResponse

    /**
     * Only query is required; a null city or country is left out of the request.
     */
    @GET("api/search/facets")
    suspend fun searchFacets(
        @Query("query") query: String,
        @Query("city") city: String?,
        @Query("country") country: String?,
    ): SearchFacetsResponse

    /** Highlight lists of a country, one page each. */
    @GET("api/places/popular")
    suspend fun popular(
        @Query("country") countryCode: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query("user_id") userId: Long?,
        @Query("sort") sort: String?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): HighlightResponse

    /**
     * Same parameters as popular; PlacesRepository always sends page 1, with per_page as the
     * requested count and null sort and location.
     */
    @GET("api/places/latest")
    suspend fun latest(
        @Query("country") countryCode: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query("user_id") userId: Long?,
        @Query("sort") sort: String?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): HighlightResponse

    @GET("api/places/most-viewed")
    suspend fun mostViewed(
        @Query("country") countryCode: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query("user_id") userId: Long?,
        @Query("sort") sort: String?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): HighlightResponse

    /**
     * Unlike placeFavorites, this highlight takes a country and a nullable user id as query
     * parameters instead of a user path segment.
     */
    @GET("api/places/favorites")
    suspend fun favorites(
        @Query("country") countryCode: String,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
        @Query("user_id") userId: Long?,
        @Query("sort") sort: String?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): HighlightResponse

    /**
     * A null userId is omitted from the URL.
     */
    @GET("api/places/{placeId}")
    suspend fun placeDetail(
        @Path("placeId") placeId: Long,
        @Query("user_id") userId: Long?,
    ): PlaceDetailResponse

    // ---- Reviews ----

    @GET("api/places/{placeId}/reviews")
    suspend fun placeReviews(
        @Path("placeId") placeId: Long,
        @Query("page") page: Int,
        @Query("sort") sort: String,
        @Query("user_id") userId: Long?,
    ): PlaceReviewsResponse

    /**
     * countryCode is nullable here, unlike the highlight calls, so recent reviews can be asked for
     * with no country.
     */
    @GET("api/reviews/recent")
    suspend fun recentReviews(
        @Query("country") countryCode: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("sort") sort: String?,
    ): RecentReviewsResponse

    @POST("api/reviews")
    suspend fun submitReview(@Body body: ReviewSubmitRequest): ReviewSubmitResponse

    /**
     * place_id and user_id are RequestBody parts the caller builds as text; the photo list has no
     * part name because each MultipartBody.Part carries its own.
     */
    @Multipart
    @POST("api/reviews/photos")
    suspend fun uploadReviewPhotos(
        @Part("place_id") placeId: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part photos: List<MultipartBody.Part>,
    ): ReviewPhotoUploadResponse

    /**
     * Both like and unlike go through this one POST; the request's action field picks which.
     */
    @POST("api/reviews/like")
    suspend fun submitReviewLike(@Body body: ReviewLikeRequest): ReviewLikeResponse

    /** Owner replies; an empty reply_text deletes the reply. */
    @POST("api/reviews/reply")
    suspend fun submitReviewReply(@Body body: ReviewReplyRequest): ReviewReplyResponse

    /**
     * Like the other two reply calls, this answers with ReviewReplyResponse, so one handler can
     * read any of them.
     */
    @POST("api/reviews/google/reply")
    suspend fun replyGoogleReview(@Body body: GoogleReviewReplyRequest): ReviewReplyResponse

    @POST("api/reviews/user/reply")
    suspend fun replyUserReview(@Body body: UserReviewReplyRequest): ReviewReplyResponse

    // ---- Account ----

    @POST("api/auth/register")
    suspend fun register(@Body body: RegisterRequest): AuthResponse

    @POST("api/auth/login")
    suspend fun login(@Body body: AuthRequest): AuthResponse

    /**
     * Sends no body and no user id.
     */
    @POST("api/auth/logout")
    suspend fun logout(): SimpleResponse

    @POST("api/users/profile")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): ProfileUpdateResponse

    /**
     * Built like uploadReviewPhotos, with one file part beside the user_id text part.
     */
    @Multipart
    @POST("api/users/avatar")
    suspend fun uploadAvatar(
        @Part("user_id") userId: RequestBody,
        @Part file: MultipartBody.Part,
    ): AvatarUploadResponse

    @POST("api/users/push-id")
    suspend fun updateUserPushToken(@Body body: UserUpdateRequest): UserUpdateResponse

    // ---- The user's favourites, reviews and places ----

    @GET("api/users/{userId}/favorites/ids")
    suspend fun getUserFavorites(@Path("userId") userId: Long): FavoritePlacesResponse

    /**
     * page defaults to 1; sort, lat and lng are omitted when null.
     */
    @GET("api/users/{userId}/favorites")
    suspend fun placeFavorites(
        @Path("userId") userId: Long,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int = 1,
        @Query("sort") sort: String?,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
    ): PlaceFavoritesResponse

    /**
     * addFavorite and removeFavorite share one path and differ only in POST versus DELETE;
     * PlacesRepository.setFavorite chooses between them.
     */
    @POST("api/users/{userId}/favorites/{placeId}")
    suspend fun addFavorite(@Path("userId") userId: Long, @Path("placeId") placeId: Long): SimpleResponse

    @DELETE("api/users/{userId}/favorites/{placeId}")
    suspend fun removeFavorite(@Path("userId") userId: Long, @Path("placeId") placeId: Long): SimpleResponse

    /** status: approved / pending; extra: answered / unanswered. */
    @GET("api/users/{userId}/reviews")
    suspend fun userReviews(
        @Path("userId") userId: Long,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Query("extra") extra: String? = null,
    ): UserReviewsResponse

    /**
     * page and per_page have no defaults here, so every caller passes both.
     */
    @GET("api/users/{userId}/places")
    suspend fun ownerPlaces(
        @Path("userId") userId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): OwnerPlacesResponse

    /** Reviews of a place the user owns; extra: answered / unanswered. */
    @GET("api/users/{userId}/places/{placeId}/reviews")
    suspend fun ownerPlaceReviews(
        @Path("userId") userId: Long,
        @Path("placeId") placeId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("extra") extra: String?,
    ): PlaceReviewsResponse

    // ---- Counters and contact ----

    @POST("api/events")
    suspend fun trackPlaceEvent(@Body body: EventTrackRequest): EventTrackResponse

    /**
     * visitPlace and trackPlaceEvent post small JSON bodies and answer with their own response
     * types.
     */
    @POST("api/visits")
    suspend fun visitPlace(@Body body: VisitPlaceRequest): VisitResponse

    @POST("api/contact")
    suspend fun contact(@Body body: ContactRequest): ContactResponse
}
