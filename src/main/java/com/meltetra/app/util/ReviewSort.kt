/*
 * Five review sort orders, each carrying a string resource id, not text, for its display label.
 */
package com.meltetra.app.util

import androidx.annotation.StringRes
import com.meltetra.app.R

enum class ReviewSort(@StringRes val label: Int) {
    NEWEST(R.string.review_sort_newest),
    OLDEST(R.string.review_sort_oldest),
    HIGHEST(R.string.review_sort_highest),
    LOWEST(R.string.review_sort_lowest),
    MOST_LIKED(R.string.review_sort_most_liked)
}
