/*
 * Full-width, single-line outlined text field for the city list's search row. It is bound two-way
 * to a MutableState the caller owns, so each keystroke writes straight into that state.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.meltetra.app.R

@Composable
fun LazyItemScope.CityScreenSearchItem(
    searchQuery: MutableState<String>
){
    OutlinedTextField(
        modifier = Modifier.fillMaxWidth(),
        value = searchQuery.value,
        onValueChange = { searchQuery.value = it },
        label = { Text(text = stringResource(R.string.city_screen_search_label)) },
        singleLine = true,
    )
}
