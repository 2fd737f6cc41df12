package com.valtero.profile

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.analytics
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.PdpaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val driver = AppDriver()

    // The analytics stand-in keeps the consent for the whole run: start each test without one.
    @Before
    fun clear() = Firebase.analytics.consent.clear()

    @After
    fun close() = driver.close()

    /**
     * E26 consent: a signed-in driver who is asked PDPA question 2 and denies it has every
     * analytics consent denied, by the answer and again by the main screen from the saved user.
     */
    @Test
    fun pdpaAnswerSetsConsent() {
        val d = driver.backend.store.addDriver("0812345678", "123456")
        d.showPdpa = true
        d.pdpaQuestion2 = null
        driver.grantLocation()
        driver.signInFromLanding("0812345678", "123456")
        val pdpa = driver.runUntilOnTop(PdpaActivity::class.java)
        pdpa.requireViewById<android.view.View>(R.id.btn_deny).performClick()
        driver.runUntilOnTop(MainActivityV2::class.java)
        assertEquals(0, d.pdpaQuestion2)
        val denied = listOf("analytics_storage", "ad_storage", "ad_user_data", "ad_personalization").associateWith { ConsentStatus.DENIED }
        assertEquals(denied, Firebase.analytics.consent)
    }
}
