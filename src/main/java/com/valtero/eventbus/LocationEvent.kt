package com.valtero.eventbus

import android.location.Location

/**
 * Posted by the location service with the latest fix (null if none) and the status text it shows.
 */
class LocationEvent(
    val location: Location?,
    val message: String?
)
