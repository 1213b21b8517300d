/*
 * Handles a tap on a service item: logs a "click_service" event with the item's title and id, then
 * opens its buttonUrl with ACTION_VIEW in whichever app accepts it.
 */
package com.meltetra.app.ui.card

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meltetra.app.util.ServiceItem
import com.meltetra.app.util.trackEvent
import kotlinx.coroutines.CoroutineScope

internal class ServiceItemClickAction(
    private val item: ServiceItem,
    private val context: Context,
    private val scope: CoroutineScope,
    private val placeId: Long
) : () -> Unit {
    override fun invoke() {
        // Logged before launching, so the event is recorded even when no app can open the link.
        trackEvent(
            context,
            scope,
            placeId,
            "click_service",
            item.title,
            serviceId = item.id
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.buttonUrl)).apply {
            // Lets startActivity work when context is not an Activity, which would otherwise
            // throw.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // No app opens the link, so the tap does nothing.
        }
    }
}
