/*
 * Builds the app's frame around one NavHost, wired to the view model's state and to the network
 * monitor. The nav controller is shared by the NavHost, the bottom bar, the country redirect and
 * the privacy prompt, so every one of them works on one back stack. Three state flows drive the
 * frame. Online status opens and closes the no-internet modal, the country flag forces the country
 * choice, and the selected country gates the privacy prompt. Route arguments arrive as nullable
 * strings and are parsed for each screen.
 */
package com.meltetra.app

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.components.BottomNavbar
import com.meltetra.app.ui.components.MeltetraModalController
import com.meltetra.app.ui.components.MeltetraModalHost
import com.meltetra.app.ui.components.MeltetraToastHost
import com.meltetra.app.ui.components.showNoInternetModal
import com.meltetra.app.ui.screens.CategoryPlacesScreen
import com.meltetra.app.ui.screens.CategoryScreen
import com.meltetra.app.ui.screens.CityCategoriesScreen
import com.meltetra.app.ui.screens.CityScreen
import com.meltetra.app.ui.screens.ContactScreen
import com.meltetra.app.ui.screens.CountrySelectScreen
import com.meltetra.app.ui.screens.PlaceDetailScreen
import com.meltetra.app.ui.screens.HomeScreen
import com.meltetra.app.ui.screens.HtmlPageScreen
import com.meltetra.app.ui.screens.SearchScreen
import com.meltetra.app.ui.screens.SettingsScreen
import com.meltetra.app.ui.screens.PlaceListScreen
import com.meltetra.app.ui.screens.ProfileScreen
import com.meltetra.app.ui.screens.RecentReviewsScreen
import com.meltetra.app.util.NetworkMonitor
import com.meltetra.app.util.PlaceListType
import com.meltetra.app.util.PrivacyPromptOnce

/**
 * The app's frame: every route in one NavHost, the bottom bar, the modal and toast hosts, the
 * no-internet modal and the one-time privacy prompt.
 */
@Composable
fun MainScaffold(
    navController: NavHostController,
    appStateViewModel: AppStateViewModel,
    networkMonitor: NetworkMonitor,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each collectAsState recomposes this frame when its flow emits; the three values feed the
    // modal effect, the country redirect and the privacy prompt respectively.
    val online by appStateViewModel.networkState.collectAsState()
    val selectedCountry by appStateViewModel.selectedCountry.collectAsState()
    val countryChoiceNeeded by appStateViewModel.countryChoiceNeeded.collectAsState()

    // Restarts on every change of online. Going offline opens the no-internet modal. Coming back
    // closes the open modal only when its title equals the no_internet_title string, so any other
    // modal the user has open stays up.
    LaunchedEffect(online) {
        if (!online) {
            showNoInternetModal(context, scope, networkMonitor)
        } else if (MeltetraModalController.state?.title == context.getString(R.string.no_internet_title)) {
            MeltetraModalController.dismiss()
        }
    }
    // The bottom bar gets the same controller as the NavHost, so its taps and the screens' own
    // navigation push onto one back stack.
    Scaffold(bottomBar = { BottomNavbar(navController) }) { padding ->
        NavHost(navController, startDestination = "home", modifier = Modifier.padding(padding)) {
            composable("home") { HomeScreen(appStateViewModel, navController) }
            composable("country_select") { CountrySelectScreen(appStateViewModel, navController) }
            // Two routes reach CategoryScreen: this one always passes a null slug, while the next
            // passes the optional slug query, which is also null when the query is left out.
            composable("categories") { CategoryScreen(appStateViewModel, navController, initialCategorySlug = null) }
            composable("categories?slug={slug}", listOf(navArgument("slug") { type = NavType.StringType; nullable = true })) {
                CategoryScreen(appStateViewModel, navController, initialCategorySlug = it.arguments?.getString("slug"))
            }
            composable("cities") { CityScreen(appStateViewModel, navController) }
            composable(
                "city_categories/{slug}?name={name}&total={total}",
                listOf(
                    navArgument("slug") { type = NavType.StringType },
                    navArgument("name") { type = NavType.StringType; nullable = true },
                    navArgument("total") { type = NavType.StringType; nullable = true },
                )
            ) {
                val args = it.arguments
                // A missing slug becomes an empty string. total arrives as text and is passed only
                // if it parses: "12" gives 12, while "abc" or an absent value gives null.
                CityCategoriesScreen(args?.getString("slug").orEmpty(), args?.getString("name"), args?.getString("total")?.toIntOrNull(), navController)
            }
            composable(
                "category_places/{slug}?name={name}&total={total}&city={city}",
                listOf(
                    navArgument("slug") { type = NavType.StringType },
                    navArgument("name") { type = NavType.StringType; nullable = true },
                    navArgument("total") { type = NavType.StringType; nullable = true },
                    navArgument("city") { type = NavType.StringType; nullable = true },
                )
            ) {
                val args = it.arguments
                // Parsed like city_categories, with city passed on as the raw nullable string.
                CategoryPlacesScreen(
                    args?.getString("slug").orEmpty(), args?.getString("name"), args?.getString("total")?.toIntOrNull(),
                    args?.getString("city"), navController, appStateViewModel
                )
            }
            composable("search") { SearchScreen(appStateViewModel, navController) }
            composable("place/{placeId}", arguments = listOf(navArgument("placeId") { type = NavType.LongType })) {
                // A missing argument bundle yields place id 0L.
                PlaceDetailScreen(it.arguments?.getLong("placeId") ?: 0L, navController, appStateViewModel)
            }
            composable("profile") { ProfileScreen(appStateViewModel, navController) }
            composable("settings") { SettingsScreen(navController, appStateViewModel) }
            // about, terms and privacy share one screen and differ only in their title and
            // subtitle strings and the raw HTML resource.
            composable("about") {
                HtmlPageScreen(navController, R.string.about_screen_title, R.string.about_screen_subtitle, R.raw.meltetra_about)
            }
            composable("terms") {
                HtmlPageScreen(navController, R.string.terms_title, R.string.terms_subtitle, R.raw.meltetra_terms)
            }
            composable("privacy") {
                HtmlPageScreen(navController, R.string.privacy_screen_title, R.string.privacy_screen_subtitle, R.raw.meltetra_privacy)
            }
            composable("contact") { ContactScreen(navController) }
            // The four list routes share PlaceListScreen; only the PlaceListType differs, the same
            // four cases PlacesRepository.highlight handles.
            composable("popular_list") { PlaceListScreen(PlaceListType.Popular, appStateViewModel, navController) }
            composable("latest_list") { PlaceListScreen(PlaceListType.Latest, appStateViewModel, navController) }
            composable("most_viewed_list") { PlaceListScreen(PlaceListType.MostViewed, appStateViewModel, navController) }
            composable("favorites_list") { PlaceListScreen(PlaceListType.Favorites, appStateViewModel, navController) }
            composable("recent_reviews") { RecentReviewsScreen(appStateViewModel, navController) }
        }
        // With no country stored yet (the first start) the country choice comes first, in place of
        // the empty home; after the NavHost, which sets the graph.
        LaunchedEffect(countryChoiceNeeded) {
            // Popping home inclusive leaves country_select as the only entry, so Back cannot
            // return to home. The effect acts only on true; a later false navigates nowhere.
            if (countryChoiceNeeded) navController.navigate("country_select") { popUpTo("home") { inclusive = true } }
        }
    }
    MeltetraModalHost()
    MeltetraToastHost()
    // fullyLoaded is true only once a country has been selected.
    PrivacyPromptOnce(navController, fullyLoaded = selectedCountry != null)
}
