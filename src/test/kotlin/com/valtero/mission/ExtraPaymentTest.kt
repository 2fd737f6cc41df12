package com.valtero.mission

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.QRRobinhoodActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class ExtraPaymentTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** Opens the started full-day job (150 baht left to pay, the cash card on its point) and taps the payment card. */
    private fun openPaymentQr(): Pair<MissionDetailActivity, QRRobinhoodActivity> {
        val d = driver.signInDriver()
        driver.backend.store.give("Green Market", d, 4).tasks[0].cashFee = "Y"
        val detail = driver.openDetail(2, "Green Market")
        driver.clickId(R.id.layout_cash)
        val qr = driver.runUntilOnTop(QRRobinhoodActivity::class.java)
        driver.runUntil { qr.findViewById<ImageView>(R.id.iv_qr_code)!!.drawable != null }
        return detail to qr
    }

    /** B15: the payment card shows the QR of the amount; once the customer has paid, "check pay" confirms it and returns RESULT_OK. */
    @Test
    fun paidQrReturnsOk() {
        val (detail, qr) = openPaymentQr()
        val store = driver.backend.store
        val pay = store.payments.values.single { it.kind == "robinhood" }
        assertEquals(150.0, pay.amount, 0.001)
        assertEquals(pay.ref, qr.findViewById<TextView>(R.id.tv_ref3)!!.text.toString())
        store.markRobinhoodPaid(pay.ref)
        val loads = driver.detailLoads(pay.jobId)
        driver.clickId(R.id.btn_check_pay)
        driver.runUntilShown("The customer has paid")
        driver.click(driver.app.getString(R.string.OK))
        driver.deliverResult(qr, detail)
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        driver.runUntil { driver.detailLoads(pay.jobId) > loads }
    }

    /** B15 rules: "check pay" before the customer pays shows the server's text and stays; "not pay" records it and returns RESULT_FIRST_USER. */
    @Test
    fun unpaidQrStaysThenNotPay() {
        val (_, qr) = openPaymentQr()
        val pay = driver.backend.store.payments.values.single { it.kind == "robinhood" }
        driver.clickId(R.id.btn_check_pay)
        driver.runUntilShown("Payment not received yet")
        driver.click(driver.app.getString(R.string.OK))
        assertTrue(!qr.isFinishing)
        driver.clickId(R.id.btn_not_pay)
        driver.runUntil { qr.isFinishing }
        assertTrue(pay.notPaid)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(qr).resultCode)
    }
}
