package com.meltetra.app.ui.screens

import com.meltetra.app.data.RecentReviewDto

/** One row of the recent-reviews list: a review, or the ad after every 4th review. */
internal sealed class ReviewUiItem {
    /** The lazy-list key; unique across pages (a review by source and ref, an ad by its index). */
    abstract fun key(): Any

    data class Review(val review: RecentReviewDto) : ReviewUiItem() {
        override fun key(): Any = "${review.source}_${review.review_ref}"
    }

    data class Ad(val index: Int) : ReviewUiItem() {
        override fun key(): Any = "ad_$index"
    }
}
