/*
 * One labelled extra on a review; value defaults to null when absent.
 */
package com.meltetra.app.data

data class ReviewExtraDto(
    val label: String,
    val value: String? = null
)
