/*
 * Opens a city's categories route, with the slug in the path and the URL-encoded name and place
 * total as query arguments.
 */
package com.meltetra.app.ui.screens

import android.net.Uri

import androidx.navigation.NavController

import com.meltetra.app.data.CityDto

class CityScreenOpenCity(
    private val
    dto: CityDto,
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.navigate(
            "city_categories/${dto.slug}?name=${Uri.encode(dto.city)}&total=${dto.total_places}"
        )
    }

}
