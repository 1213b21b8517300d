/*
 * Exposes a profile flow as a Boolean presence flow; each collect subscribes upstream anew through
 * a UserPresenceCollector wrapper.
 */
package com.meltetra.app.ui

import com.meltetra.app.data.UserProfileDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserPresenceFlow(private val flow: Flow<UserProfileDto?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(UserPresenceCollector(collector))
    }
}
