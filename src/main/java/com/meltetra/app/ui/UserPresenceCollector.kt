/*
 * Turns each nullable profile emission into a presence flag: true for a user, false for null.
 */
package com.meltetra.app.ui

import com.meltetra.app.data.UserProfileDto
import kotlinx.coroutines.flow.FlowCollector

class UserPresenceCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<UserProfileDto?> {
    override suspend fun emit(value: UserProfileDto?) {
        collector.emit(value != null)
    }
}
