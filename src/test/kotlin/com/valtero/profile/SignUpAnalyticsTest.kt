package com.valtero.profile

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.account.signUpToKyc
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpAnalyticsTest {
    private val driver = AppDriver()

    // The analytics stand-ins keep what is logged for the whole run: start each test empty.
    @Before
    fun clear() {
        Firebase.analytics.events.clear()
        Firebase.analytics.consent.clear()
        AppEventsLogger.EVENTS.clear()
    }

    @After
    fun close() = driver.close()

    private fun params(b: Bundle?): Map<String, Any?> = b?.keySet()?.associateWith { b.get(it) }.orEmpty()

    /** The events logged (name and parameters), checked to be the same in Firebase and Facebook. */
    private fun events(): List<Pair<String, Map<String, Any?>>> {
        val firebase = Firebase.analytics.events.map { it.first to params(it.second) }
        assertEquals(firebase, AppEventsLogger.EVENTS.map { it.first to params(it.second) })
        return firebase
    }

    /**
     * E26 in sign-up: the driver denies PDPA question 2; the sign-up events go to both services
     * alike and those that carry the answer say it was denied.
     */
    @Test
    fun signUpEventsCarryPdpaAnswer() {
        driver.signUpToKyc(R.id.btn_deny)
        assertEquals(0, driver.backend.store.drivers.getValue("0891234567").pdpaQuestion2)

        val events = events()
        val byName = events.toMap()
        val area = byName.getValue("register_submit")["area"]
        assertEquals(mapOf("vehicle_type" to "Motorcycle", "area" to area), byName["register_submit"])
        assertEquals(mapOf("vehicle_type" to "Motorcycle", "area" to area, "pdpaQuestion2" to "0"), byName["register_pdpa_confirm"])
        assertEquals(mapOf("vehicle_type" to "Motorcycle", "area" to area, "pdpaQuestion2" to "false"), byName["register_complete"])
        val steps = listOf("register_submit", "term_submit", "register_pdpa_confirm", "otp_submit", "register_complete")
        assertEquals(steps, events.map { it.first }.filter { it in steps })
    }
}
