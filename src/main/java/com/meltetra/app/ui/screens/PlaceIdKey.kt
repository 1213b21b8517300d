/*
 * Supplies a function that takes each place's id as its list key.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.PlaceDto

internal val placeIdKey: (PlaceDto) -> Any = { it.id }
