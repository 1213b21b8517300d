package com.meltetra.app.ui.screens

import androidx.navigation.NavController
import com.meltetra.app.data.UserReviewItemDto

/** Opens the place of one of the user's reviews. */
internal fun openReviewOrPlace(navController: NavController, review: UserReviewItemDto) {
    navController.navigate("place/${review.place_id}")
}
