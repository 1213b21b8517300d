package com.meltetra.app.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.data.CityDto
import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.PlaceDto
import com.meltetra.app.data.PlacesRepository
import com.meltetra.app.data.RecentReviewDto
import com.meltetra.app.data.UserProfileDto
import com.meltetra.app.util.CountryPreferences
import com.meltetra.app.util.InterstitialAdManager
import com.meltetra.app.util.LanguagePreferences
import com.meltetra.app.util.LanguageUi
import com.meltetra.app.util.MapSearchParams
import com.meltetra.app.util.NetworkMonitor
import com.meltetra.app.util.PaginationConfig
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.RewardedAdManager
import com.meltetra.app.util.UserPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The app-wide state shared by every screen: the chosen country, language and user, the home
 * lists, the search, and the lists kept for returning to a screen at the same place.
 */
class AppStateViewModel(
    private val repository: PlacesRepository,
    private val countryPrefs: CountryPreferences,
    val networkMonitor: NetworkMonitor,
    private val userPreferences: UserPreferences,
    private val languagePrefs: LanguagePreferences,
) : ViewModel() {

    // Starts as connected, so only a later loss and return of the network reloads data.
    internal val _networkState = MutableStateFlow(true)
    val networkState: StateFlow<Boolean> = _networkState

    internal val _language = MutableStateFlow<LanguageUi?>(null)
    val language: StateFlow<LanguageUi?> = _language

    /** True while no country has been chosen and stored yet, as at the first start. */
    val countryChoiceNeeded = MutableStateFlow(false)

    private val _restartApp = MutableSharedFlow<Unit>()
    val restartApp = _restartApp.asSharedFlow()

    internal val _currentUser = MutableStateFlow<UserProfileDto?>(null)
    val currentUser: StateFlow<UserProfileDto?> = _currentUser

    internal val _selectedCountry = MutableStateFlow<CountryDto?>(null)
    val selectedCountry: StateFlow<CountryDto?> = _selectedCountry

    val countries = MutableStateFlow<List<CountryDto>>(emptyList())
    val cities = MutableStateFlow<List<CityDto>>(emptyList())
    val categories = MutableStateFlow<List<CategoryDto>>(emptyList())

    val latestPlaces = MutableStateFlow<List<PlaceDto>>(emptyList())
    val popularPlaces = MutableStateFlow<List<PlaceDto>>(emptyList())
    val mostViewedPlaces = MutableStateFlow<List<PlaceDto>>(emptyList())
    val favoritePlaces = MutableStateFlow<List<PlaceDto>>(emptyList())
    val recentReviews = MutableStateFlow<List<RecentReviewDto>>(emptyList())

    internal val _favoriteIds = MutableStateFlow<Set<Long>>(emptySet())
    val favoriteIds: StateFlow<Set<Long>> = _favoriteIds

    /** Place openings counted across every list, for the ad cadence. */
    var clickCounter = 0

    val searchResults = MutableStateFlow<List<PlaceDto>>(emptyList())
    val searchHasMore = MutableStateFlow(false)
    val searchLoading = MutableStateFlow(false)
    val searchTotal = MutableStateFlow(0)
    val searchPage = MutableStateFlow(1)
    internal val _searchFacetCities = MutableStateFlow<List<CityDto>>(emptyList())
    internal val _searchFacetCategories = MutableStateFlow<List<CategoryDto>>(emptyList())
    val searchFacetCities: StateFlow<List<CityDto>> = _searchFacetCities
    val searchFacetCategories: StateFlow<List<CategoryDto>> = _searchFacetCategories
    private var lastSearch: SearchParams? = null

    /** The search as it was left when a place was opened from it, for coming back to it. */
    val savedSearch = MutableStateFlow<SavedSearch?>(null)
    val savedMap = MutableStateFlow<SavedMap?>(null)

    val categoryStatePlaces = MutableStateFlow<Map<String, List<PlaceDto>>>(emptyMap())
    val categoryStatePage = MutableStateFlow<Map<String, Int>>(emptyMap())
    val categoryStateScrollIndex = MutableStateFlow<Map<String, Int>>(emptyMap())
    val categoryStateScrollOffset = MutableStateFlow<Map<String, Int>>(emptyMap())
    val categoryStateTotal = MutableStateFlow<Map<String, Int>>(emptyMap())
    val categoryStateSort = MutableStateFlow<Map<String, String>>(emptyMap())

    val listStatePlaces = MutableStateFlow<Map<PlaceListType, List<PlaceDto>>>(emptyMap())
    val listStatePage = MutableStateFlow<Map<PlaceListType, Int>>(emptyMap())
    val listStateScrollIndex = MutableStateFlow<Map<PlaceListType, Int>>(emptyMap())
    val listStateScrollOffset = MutableStateFlow<Map<PlaceListType, Int>>(emptyMap())
    val listStateTotal = MutableStateFlow<Map<PlaceListType, Int>>(emptyMap())
    val listStateSort = MutableStateFlow<Map<PlaceListType, String>>(emptyMap())

    init {
        viewModelScope.launch { countryChoiceNeeded.value = countryPrefs.selectedCountry.first() == null }
        viewModelScope.launch { languagePrefs.ensureInitialLanguage() }
        viewModelScope.launch { languagePrefs.languageFlow.filterNotNull().collect(ObserveLanguageCollector(this@AppStateViewModel)) }
        viewModelScope.launch { userPreferences.userFlow.filterNotNull().collect(RestoreLoginCollector(this@AppStateViewModel)) }
        viewModelScope.launch { countryPrefs.selectedCountry.collect(RestoreSelectedCountryCollector(this@AppStateViewModel)) }
        viewModelScope.launch { networkMonitor.connection.collect(ObserveNetworkCollector(this@AppStateViewModel)) }
        viewModelScope.launch {
            combine(currentUser, selectedCountry.filterNotNull(), UserProfileDto?::keepCountry)
                .collect(OnUserChangedHomeCollector(this@AppStateViewModel))
        }
        viewModelScope.launch { currentUser.filterNotNull().collect { fetchUserFavorites(it.id) } }
    }

    fun changeLanguage(code: String, name: String) {
        viewModelScope.launch {
            languagePrefs.saveLanguage(code, name)
            _restartApp.emit(Unit)
        }
    }

    /** Reloads what the selected country shows once the network is back. */
    fun retryConnection() {
        val code = _selectedCountry.value?.code ?: return loadCountries()
        loadCities(code)
        loadCategories(countryCode = code)
        loadHome(code)
    }

    fun loadCountries() {
        viewModelScope.launch { runCatching { repository.countries() }.onSuccess { countries.value = it } }
    }

    fun selectCountry(country: CountryDto) {
        countryChoiceNeeded.value = false
        _selectedCountry.value = country
        clearAllUiStates()
        viewModelScope.launch { countryPrefs.saveCountry(country.code, country.name) }
        loadCities(country.code)
        loadCategories(countryCode = country.code)
    }

    fun loadCities(countryCode: String) {
        viewModelScope.launch { runCatching { repository.cities(countryCode) }.onSuccess { cities.value = it } }
    }

    fun loadCategories(countryCode: String, citySlug: String? = null) {
        viewModelScope.launch {
            runCatching { repository.categories(countryCode, citySlug) }.onSuccess { categories.value = it }
        }
    }

    fun loadHome(countryCode: String) {
        val userId = _currentUser.value?.id
        viewModelScope.launch {
            runCatching { repository.highlight(PlaceListType.Latest, countryCode, PaginationConfig.homeLatestCount, userId) }
                .onSuccess { latestPlaces.value = it }
        }
        viewModelScope.launch {
            runCatching { repository.highlight(PlaceListType.Popular, countryCode, PaginationConfig.homePopularCount, userId) }
                .onSuccess { popularPlaces.value = it }
        }
        viewModelScope.launch {
            runCatching { repository.highlight(PlaceListType.MostViewed, countryCode, PaginationConfig.homeMostViewedCount, userId) }
                .onSuccess { mostViewedPlaces.value = it }
        }
        viewModelScope.launch {
            runCatching { repository.highlight(PlaceListType.Favorites, countryCode, PaginationConfig.homeFavoritesCount, userId) }
                .onSuccess { favoritePlaces.value = it }
        }
        viewModelScope.launch {
            runCatching { repository.recentReviews(countryCode, PaginationConfig.homeRecentReviewsCount) }
                .onSuccess { recentReviews.value = it }
        }
    }

    fun onLoginSuccess(user: UserProfileDto) {
        _currentUser.value = user
        viewModelScope.launch { userPreferences.saveUser(user) }
    }

    fun logout() {
        _currentUser.value = null
        _favoriteIds.value = emptySet()
        viewModelScope.launch { userPreferences.clearUser() }
    }

    fun loadUserFavorites(userId: Long) {
        viewModelScope.launch { fetchUserFavorites(userId) }
    }

    /** Adds or removes a favourite of the signed-in user; true when the server took it. */
    suspend fun setFavorite(placeId: Long, add: Boolean): Boolean {
        val userId = _currentUser.value?.id ?: return false
        val ok = runCatching { repository.setFavorite(userId, placeId, add) }.getOrDefault(false)
        if (ok) _favoriteIds.update { if (add) it + placeId else it - placeId }
        return ok
    }

    /**
     * Counts the opening; every 10th goes through a rewarded ad and every 5th through an
     * interstitial, and the place opens once the ad is done.
     */
    fun openPlace(
        place: PlaceDto,
        activity: Activity,
        interstitial: InterstitialAdManager,
        rewarded: RewardedAdManager,
        onNavigate: (String) -> Unit,
    ) {
        clickCounter++
        val route = "place/${place.id}"
        when {
            clickCounter % 10 == 0 -> rewarded.show(activity, onClosed = { onNavigate(route) })
            clickCounter % 5 == 0 -> interstitial.show(activity) { onNavigate(route) }
            else -> onNavigate(route)
        }
    }

    fun searchPlaces(
        query: String?,
        businessType: String?,
        city: String?,
        countryCode: String?,
        sort: String,
        lat: Double?,
        lng: Double?,
    ) {
        val params = SearchParams(query, businessType, city, countryCode, sort, lat, lng)
        lastSearch = params
        searchResults.value = emptyList()
        viewModelScope.launch {
            loadSearchPage(params, 1)
            fetchSearchFacets(query.orEmpty(), city, countryCode)
        }
    }

    fun loadMoreSearch() {
        val params = lastSearch ?: return
        if (searchLoading.value || !searchHasMore.value) return
        viewModelScope.launch { loadSearchPage(params, searchPage.value + 1) }
    }

    private suspend fun loadSearchPage(params: SearchParams, page: Int) {
        searchLoading.value = true
        runCatching {
            repository.search(
                params.query, params.category, params.city, params.country, params.sort,
                params.lat, params.lng, page, PaginationConfig.resultsPerPage, _currentUser.value?.id,
            )
        }.onSuccess { (places, total) ->
            // A reply to a search that was replaced in the meantime is dropped.
            if (params == lastSearch) {
                searchResults.value = if (page == 1) places else searchResults.value + places
                searchTotal.value = total
                searchPage.value = page
                searchHasMore.value = places.isNotEmpty() && searchResults.value.size < total
            }
        }
        searchLoading.value = false
    }

    fun saveSearchState(
        results: List<PlaceDto>,
        page: Int,
        scrollIndex: Int,
        scrollOffset: Int,
        total: Int,
        sort: String,
        query: String,
        category: String?,
        city: String?,
        country: String?,
        location: Pair<Double, Double>?,
    ) {
        savedSearch.value = SavedSearch(results, page, scrollIndex, scrollOffset, total, sort, query, category, city, country, location)
    }

    fun saveMapState(results: List<PlaceDto>, page: Int, total: Int, totalPages: Int, params: MapSearchParams?) {
        savedMap.value = SavedMap(results, page, total, totalPages, params)
    }

    fun saveCategoryState(
        key: String,
        places: List<PlaceDto>,
        page: Int,
        scrollIndex: Int,
        scrollOffset: Int,
        totalCount: Int,
        sortOption: String,
    ) {
        categoryStatePlaces.update { it + (key to places) }
        categoryStatePage.update { it + (key to page) }
        categoryStateScrollIndex.update { it + (key to scrollIndex) }
        categoryStateScrollOffset.update { it + (key to scrollOffset) }
        categoryStateTotal.update { it + (key to totalCount) }
        categoryStateSort.update { it + (key to sortOption) }
    }

    fun clearCategoryState(key: String) {
        categoryStatePlaces.update { it - key }
        categoryStatePage.update { it - key }
        categoryStateScrollIndex.update { it - key }
        categoryStateScrollOffset.update { it - key }
        categoryStateTotal.update { it - key }
        categoryStateSort.update { it - key }
    }

    fun saveListState(listType: PlaceListType, places: List<PlaceDto>, page: Int, index: Int, offset: Int, total: Int, sort: String) {
        setListStatePlaces(listType, places)
        setListStatePage(listType, page)
        setListStateScrollPosition(listType, index, offset)
        setListStateTotal(listType, total)
        setListStateSort(listType, sort)
    }

    fun setListStatePlaces(type: PlaceListType, places: List<PlaceDto>) = listStatePlaces.update { it + (type to places) }
    fun setListStatePage(type: PlaceListType, page: Int) = listStatePage.update { it + (type to page) }
    fun setListStateTotal(type: PlaceListType, total: Int) = listStateTotal.update { it + (type to total) }
    fun setListStateSort(type: PlaceListType, sort: String) = listStateSort.update { it + (type to sort) }
    fun setListStateScrollPosition(type: PlaceListType, index: Int, offset: Int) {
        listStateScrollIndex.update { it + (type to index) }
        listStateScrollOffset.update { it + (type to offset) }
    }

    fun clearListState(type: PlaceListType) {
        listStatePlaces.update { it - type }
        listStatePage.update { it - type }
        listStateScrollIndex.update { it - type }
        listStateScrollOffset.update { it - type }
        listStateTotal.update { it - type }
        listStateSort.update { it - type }
    }

    /** Forgets every kept list and search, e.g. after logging out or choosing another country. */
    fun clearAllUiStates() {
        PlaceListType.entries.forEach(::clearListState)
        categoryStatePlaces.value.keys.forEach(::clearCategoryState)
        savedSearch.value = null
        savedMap.value = null
        lastSearch = null
        searchResults.value = emptyList()
    }

    data class SavedSearch(
        val results: List<PlaceDto>,
        val page: Int,
        val scrollIndex: Int,
        val scrollOffset: Int,
        val total: Int,
        val sort: String,
        val query: String,
        val category: String?,
        val city: String?,
        val country: String?,
        val location: Pair<Double, Double>?,
    )

    data class SavedMap(val results: List<PlaceDto>, val page: Int, val total: Int, val totalPages: Int, val params: MapSearchParams?)
}
