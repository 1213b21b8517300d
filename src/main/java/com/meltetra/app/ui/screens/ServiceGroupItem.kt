/*
 * Keeps one service group and, when invoked for a lazy list item, draws it as a ServiceGroupCard.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltetra.app.ui.card.ServiceGroupCard
import com.meltetra.app.util.ServiceGroup

internal class ServiceGroupItem(private val group: ServiceGroup) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ServiceGroupCard(group)
    }
}
