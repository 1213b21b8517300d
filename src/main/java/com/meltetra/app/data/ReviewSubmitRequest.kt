package com.meltetra.app.data

/**
 * place_slug carries the numeric place id. Blank extra answers are dropped before sending.
 */
data class ReviewSubmitRequest(
    val place_slug: Long,
    val user_id: Long,
    val user_name: String,
    val user_email: String,
    val user_role: String,
    val rating: Int,
    val review_text: String,
    val extra_field_answers: Map<String, String> = emptyMap(),
    val photos: List<String> = emptyList(),
)
