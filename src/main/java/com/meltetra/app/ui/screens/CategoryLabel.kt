/*
 * Maps a category to its business_type, giving an empty string when null.
 */
package com.meltetra.app.ui.screens

import com.meltetra.app.data.CategoryDto

private val CategoryLabel: (CategoryDto) -> String = { it.business_type.orEmpty() }
