package com.valtero.account

import android.widget.EditText
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.LoginProblemActivity
import com.valtero.activity.WelcomeActivity
import com.valtero.compose.activity.SignInMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginProblemTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A20: from the login form, "login problem" → ID card + phone → forgot password → server's text shows. */
    @Test
    fun forgotPasswordShowsServerText() {
        val d = driver.backend.store.seedDemo()
        driver.launch()
        driver.runUntilOnTop(SignInMainActivity::class.java)
        driver.click(driver.app.getString(R.string.sign_in))
        driver.runUntilOnTop(WelcomeActivity::class.java)
        driver.clickAnywhere(driver.app.getString(R.string.login_problem))
        val a = driver.runUntilOnTop(LoginProblemActivity::class.java)
        a.findViewById<EditText>(R.id.edt_card_id)!!.setText(d.citizenId)
        a.findViewById<EditText>(R.id.edt_phone)!!.setText(d.mobile)
        a.findViewById<android.view.View>(R.id.btn_forgot_password)!!.performClick()
        driver.runUntilShows("Your password has been sent by SMS")
        val req = driver.backend.store.requests.last()
        assertEquals(listOf(d.mobile, d.citizenId, false), listOf(req["mobile"], req["citizenId"], req["changeDevice"]))
    }
}
