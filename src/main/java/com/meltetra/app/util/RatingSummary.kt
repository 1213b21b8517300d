/*
 * Immutable value holding an average, a total and an Int-to-Int distribution map.
 */
package com.meltetra.app.util

data class RatingSummary(
    val average: Double,
    val total: Int,
    val distribution: Map<Int, Int>
)
