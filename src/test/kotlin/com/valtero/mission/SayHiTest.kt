package com.valtero.mission

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.CheckBox
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.QuestionAcceptMissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class SayHiTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B6, E23: accepting a job whose customer wants a call offers "say hi"; "tel" reports the call and dials the customer. */
    @Test
    fun sayHiAfterAcceptDialsCustomer() {
        driver.signInDriver { s ->
            s.jobs.values.first { it.name == "Siam Noodle House" }.apply { createdPhoneRequired = true; createdPhone = "+66 81-234-5678" }
        }
        val job = driver.backend.store.jobs.values.first { it.name == "Siam Noodle House" }
        shadowOf(driver.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        driver.clickOn("Siam Noodle House → Condo Lumpini")
        val main = driver.current
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntilShown("Condo Lumpini")
        driver.clickId(R.id.btn_accept_mission)
        val question = driver.runUntilOnTop(QuestionAcceptMissionActivity::class.java)
        allViews(driver.top).filterIsInstance<CheckBox>().filter { it.isShown }.forEach { it.performClick() }
        driver.clickId(R.id.btn_confirm)
        driver.runUntilShown("12 Rama I Rd, Pathum Wan")
        driver.clickIn(R.id.rcv_question, "12 Rama I Rd, Pathum Wan")
        driver.clickId(R.id.btn_confirm)
        driver.deliverResult(question, detail)
        driver.deliverResult(detail, main)
        driver.runUntilOnTop(MainActivityV2::class.java)
        driver.runUntilShown(driver.app.getString(R.string.title_say_hi))
        driver.click(driver.app.getString(R.string.tel))
        driver.runUntil { driver.started.any { it.action == Intent.ACTION_DIAL } && job.tasks[0].phoneCallTime != null }
        assertEquals("tel:0812345678", driver.started.last { it.action == Intent.ACTION_DIAL }.data.toString())
    }
}
