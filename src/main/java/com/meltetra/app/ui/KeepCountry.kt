package com.meltetra.app.ui

import com.meltetra.app.data.CountryDto
import com.meltetra.app.data.UserProfileDto

// Combines the user with the selected country, keeping only the country.
internal suspend fun UserProfileDto?.keepCountry(country: CountryDto): CountryDto {
    // The receiver never affects the result, even when it is null.
    return country
}
