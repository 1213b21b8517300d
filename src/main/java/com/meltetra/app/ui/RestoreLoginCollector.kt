/*
 * Stores each emitted profile as the view model's current user, replacing any previous one.
 */
package com.meltetra.app.ui

import com.meltetra.app.data.UserProfileDto
import kotlinx.coroutines.flow.FlowCollector

internal class RestoreLoginCollector(
    private val viewModel: AppStateViewModel,
) : FlowCollector<UserProfileDto> {
    override suspend fun emit(value: UserProfileDto) { viewModel._currentUser.value = value}
}
