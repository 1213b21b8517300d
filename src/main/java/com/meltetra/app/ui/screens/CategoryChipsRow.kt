package com.meltetra.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.meltetra.app.data.CategoryDto
import com.meltetra.app.ui.components.ModernCategoryChip

/**
 * A chip with a null business_type uses chipDefaultCategory as its name. The name is URI-encoded,
 * so characters like "&" cannot split the query string.
 */
@Composable
internal fun LazyGridItemScope.CategoryChipsRow(
    categories: State<List<CategoryDto>>,
    chipDefaultCategory: String,
    navController: NavController
) {
    LazyRow(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(6.dp) // مسافة بين الشرائح
    ) {
        // At most the first 8 categories are shown. A shorter list shows all of them, and an empty
        // one shows nothing.
        items(
            items = categories.value.take(8) // عرض 8 فئات
        ) { category ->
            ModernCategoryChip(
                category = category,
                onClick = {
                    val name = category.business_type ?: chipDefaultCategory
                    navController.navigate("category_places/${category.category_slug}?name=${Uri.encode(name)}&total=${category.total}")
                }
            )
        }
    }
}
