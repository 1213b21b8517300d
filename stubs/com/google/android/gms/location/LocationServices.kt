// A stand-in for the two classes of play-services-location the app calls, for running here: the
// library is on the class path, but its FusedLocationProviderClient needs Google Play services,
// which Robolectric lacks. These classes take the library's place (same names: the app's compiled
// classes are written over the library's in target/classes). lastLocation answers from the
// platform LocationManager.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient(private val context: Context) {

    /** The newest last known location of any provider; a failure when there is none. */
    val lastLocation: Task<Location>
        get() = try {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                ?.let { Tasks.forResult(it) }
                ?: Tasks.forException(IllegalStateException("No last known location"))
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
}
