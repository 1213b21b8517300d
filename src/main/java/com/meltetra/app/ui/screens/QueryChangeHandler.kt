/*
 * Returns a callback that writes each new query text into queryState.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun QueryChangeHandler(queryState: MutableState<String>) =
    { it: String -> queryState.value = it }
