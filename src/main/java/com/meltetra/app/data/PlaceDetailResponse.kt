package com.meltetra.app.data

/**
 * Everything a place page shows. knows_about maps a service group key (food, payment ...) to its
 * items; services are the seller's offers, service_items and service_item_prices the older form.
 */
data class PlaceDetailResponse(
    val success: Boolean? = null,
    val place: PlaceDetailDto,
    val user_reviews: List<PlaceReviewDto>? = null,
    val galleries: List<PlaceGalleryDto> = emptyList(),
    val gallery_images: List<PlaceGalleryImageDto> = emptyList(),
    val hours: Map<String, String>? = null,
    val knows_about: Map<String, List<String>>? = null,
    val services: List<ServiceItemDto>? = null,
    val service_categories: List<ServiceCategoryDto>? = null,
    val service_items: List<ServiceItemDto>? = null,
    val service_item_prices: List<ServiceItemPriceDto>? = null,
    val social_links: List<PlaceSocialDto> = emptyList(),
)
