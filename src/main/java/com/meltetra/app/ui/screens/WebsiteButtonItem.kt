/*
 * Provides a lazy-list item with a website button; pressing it runs WebsiteAction, which logs the
 * tap and opens the place's site, and ignores the case where no app can open it.
 */
package com.meltetra.app.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.meltetra.app.R

import com.meltetra.app.data.PlaceDetailDto

import kotlinx.coroutines.CoroutineScope

internal class WebsiteButtonItem(
    private val context: Context,
    private val scope: CoroutineScope,
    private val place: PlaceDetailDto
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The action is rebuilt on each recomposition from the same context, scope and place, so
        // it matches the place this item was built with.
        Button(
            onClick = WebsiteAction(context, scope, place),
            content = { Text(stringResource(R.string.place_detail_website_button)) }
        )
    }
}
