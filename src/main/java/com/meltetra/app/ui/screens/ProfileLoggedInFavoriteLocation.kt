/*
 * Callback for a location lookup that stores the result as a latitude and longitude pair, resets
 * the favorite places page and clears the loading flag.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import com.meltetra.app.R
import com.meltetra.app.ui.components.MeltetraToastController
import com.meltetra.app.ui.components.ToastType

// Konum alındığında çağrılır; konumu kaydeder ve favori yerler sayfasını 1'e döndürür.
internal class ProfileLoggedInFavoriteLocation(
    private val favoriteLocation: MutableState<Pair<Double, Double>?>,
    private val context: android.content.Context,
    private val favoritePlacesPage: MutableState<Int>,
    private val isLocationLoading: MutableState<Boolean>,
) : (android.location.Location?) -> Unit {
    override fun invoke(location: android.location.Location?) {
        if (location != null) {
            // The success toast appears only for the first location; later results replace the
            // pair without a toast.
            if (favoriteLocation.value == null) {
                MeltetraToastController.show(context.getString(R.string.profile_location_success), ToastType.SUCCESS)
            }
            favoriteLocation.value = location.latitude to location.longitude
            favoritePlacesPage.value = 1
        } else {
            MeltetraToastController.show(context.getString(R.string.profile_location_failed), ToastType.ERROR)
        }
        // This runs for both null and non-null locations, so the loading indicator stops either
        // way.
        isLocationLoading.value = false
    }
}
