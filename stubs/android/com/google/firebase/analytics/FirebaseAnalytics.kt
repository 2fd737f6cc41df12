/*
 * Logged events, the user id and consent stay in one in-memory instance for a run to read, not
 * sent; consent is keyed by storage-name strings, not by the real ConsentType enum.
 */
package com.google.firebase.analytics

/*
 * Stand-in for Firebase Analytics, which doesn't start without the project's keys and would send
 * to Google. It keeps what the app logs, in memory, for a run to read.
 */

import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    /** Every event logged: its name and its parameters. */
    val events = mutableListOf<Pair<String, Bundle?>>()
    var userId: String? = null
        private set
    val consent = mutableMapOf<String, ConsentStatus>()

    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    fun setUserId(id: String?) {
        userId = id
    }

    enum class ConsentStatus { GRANTED, DENIED }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)

fun FirebaseAnalytics.setConsent(block: ConsentBuilder.() -> Unit) {
    val b = ConsentBuilder().apply(block)
    listOf("analytics_storage" to b.analyticsStorage, "ad_storage" to b.adStorage, "ad_user_data" to b.adUserData,
        "ad_personalization" to b.adPersonalization).forEach { (k, v) -> if (v != null) consent[k] = v }
}

class ParametersBuilder {
    val bundle = Bundle()
    fun param(key: String, value: String) = bundle.putString(key, value)
    fun param(key: String, value: Long) = bundle.putLong(key, value)
    fun param(key: String, value: Double) = bundle.putDouble(key, value)
}

class ConsentBuilder {
    var analyticsStorage: FirebaseAnalytics.ConsentStatus? = null
    var adStorage: FirebaseAnalytics.ConsentStatus? = null
    var adUserData: FirebaseAnalytics.ConsentStatus? = null
    var adPersonalization: FirebaseAnalytics.ConsentStatus? = null
}
