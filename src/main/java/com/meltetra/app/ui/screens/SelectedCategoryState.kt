/*
 * Creates a separate nullable Compose state for a CategoryDto, starting at null, on every
 * invocation.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.meltetra.app.data.CategoryDto

internal object SelectedCategoryState : () -> MutableState<CategoryDto?> {
    override fun invoke(): MutableState<CategoryDto?> = mutableStateOf<CategoryDto?>(null)
}
