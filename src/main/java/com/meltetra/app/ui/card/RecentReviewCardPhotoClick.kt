/*
 * Click handler that forwards the review's full photo URL list together with the URL of the tapped
 * photo.
 */
package com.meltetra.app.ui.card

import com.meltetra.app.data.RecentReviewDto

internal class RecentReviewCardPhotoClick(
    private val onPhotoClick: (List<String>, String) -> Unit,
    private val review: RecentReviewDto,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        onPhotoClick(review.review_photo_urls, url)
    }
}
