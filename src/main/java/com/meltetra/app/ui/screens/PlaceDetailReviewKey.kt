/*
 * Derives a review's list key from its source and reference.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.util.CombinedReview

val PlaceDetailReviewKey: (CombinedReview) -> String = { "${it.source}_${it.reviewRef}" }
