package com.valtero.model

/**
 * Pairs an id with app names and, as a plain class, compares by reference.
 */
class ReqInstalledApp(
    val valteroId: String,
    val apps: List<String>
)
