/*
 * Shows the server's countries as a searchable list. On first composition it asks
 * AppStateViewModel to load them, and it reads both the list and the current choice as state from
 * the view model's flows. The search text filters the list locally on each recomposition. A tap
 * stores the country in the view model and then replaces the whole back stack with the home route.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.R
import com.meltetra.app.ui.AppStateViewModel
import com.meltetra.app.ui.card.ProfessionalCountryCard
import com.meltetra.app.ui.components.MeltetraHeader

/**
 * The countries from the server; choosing one stores it and opens its home feed.
 */
@Composable
fun CountrySelectScreen(viewModel: AppStateViewModel, navController: NavController) {
    // collectAsState recomposes the screen each time either flow emits, so the list and the
    // highlighted card follow the view model.
    val countries by viewModel.countries.collectAsState()
    val selected by viewModel.selectedCountry.collectAsState()
    // Plain remember, so the search text is lost when the screen is recreated.
    var query by remember { mutableStateOf("") }
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadCountries() }

    Scaffold(
        topBar = {
            MeltetraHeader(
                navController = navController,
                title = stringResource(R.string.country_select_title),
                subtitle = stringResource(R.string.country_select_subtitle),
                showBack = navController.previousBackStackEntry != null,
                onBack = { navController.popBackStack() },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(15.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    placeholder = { Text(stringResource(R.string.country_select_search_placeholder)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The query is trimmed and matched case-insensitively. A blank query matches every
            // country, because contains("") is true. Keys are country codes, so each code must
            // appear only once in the list.
            items(countries.filter { it.name.contains(query.trim(), ignoreCase = true) }, key = { it.code }) { country ->
                ProfessionalCountryCard(country, country.code == selected?.code) {
                    // The choice is stored before navigating, so home can read it on its first
                    // composition.
                    viewModel.selectCountry(country)
                    navController.navigate("home") {
                        // Popping up to the graph's id, inclusive, removes every entry. Home
                        // becomes the only screen on the stack, and back leaves it instead of
                        // coming here.
                        popUpTo(navController.graph.id) { inclusive = true }
                    }
                }
            }
        }
    }
}
