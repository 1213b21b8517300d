/*
 * Fetches one place's detail as a suspend function object, reading the profile state at call time,
 * so a missing profile sends a null user id.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.State

import com.meltetra.app.data.ApiClient
import com.meltetra.app.data.PlaceDetailResponse
import com.meltetra.app.data.UserProfileDto

class FetchPlaceDetail (
    private val placeId: Long,
    private val profileState: State<UserProfileDto?>,
) : suspend () -> PlaceDetailResponse {
    override suspend fun invoke(): PlaceDetailResponse {
    return ApiClient.service.placeDetail(placeId, profileState.value?.id)
    }
}
