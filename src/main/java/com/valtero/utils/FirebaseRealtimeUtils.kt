/*
 * Writes a driver's current position and status to the Firebase Realtime Database, under the
 * tracking node of the app's configured directory.
 */
package com.valtero.utils

import android.location.Location
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.valtero.ValteroApp
import com.valtero.model.LatLngItem
import com.valtero.model.User
import kotlin.jvm.JvmStatic

object FirebaseRealtimeUtils {

    @JvmStatic
    fun updateLocationDriver(user: User, location: Location?){
        // A null location writes nothing.
        location ?: return
        val dirFirebase = ValteroApp.app.dirFirebase
        val reference: DatabaseReference = FirebaseDatabase.getInstance().getReference("$dirFirebase/tracking")
        val item = LatLngItem(location.latitude, location.longitude, user.status)
        // Keyed by valteroId, so each call overwrites that driver's previous entry.
        reference.child(user.valteroId).setValue(item)
    }
}
