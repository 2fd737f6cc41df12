package com.valtero.profile

import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.TransactionLogActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** E7: the wallet tab shows deposit, pay-driver, earnings and job count from the summary. */
    @Test
    fun walletShowsSummary() {
        val main = driver.signIn()
        val wallet = driver.openWallet(main)
        assertTrue(driver.backend.calls.any { it.startsWith("GET transaction/summary/") })
        assertEquals("800.00", text(wallet, R.id.tv_deposit))
        assertEquals("1,570.00", text(wallet, R.id.tv_pay_driver))
        assertEquals("70", text(wallet, R.id.tv_earning_money))
        assertEquals("1", text(wallet, R.id.tv_total_job))
    }

    /**
     * E8 and its rule: a motorcycle's deposit cannot go below 200 (the counter stops there); the
     * move is saved and the new balances show; reopening and saving without a change sends nothing.
     */
    @Test
    fun moveDepositKeepsMinimum() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        val wallet = driver.openWallet(main)
        wallet.requireViewById<View>(R.id.btn_edit_deposit).performClick()
        val dlg = driver.dialogWith(R.id.btn_dec_deposit)
        repeat(8) { dlg.requireViewById<View>(R.id.btn_dec_deposit).performClick() }
        assertEquals("200.00", text(dlg, R.id.tv_deposit))
        assertEquals("2,170.00", text(dlg, R.id.tv_pay_driver))
        driver.runUntil { android.os.SystemClock.elapsedRealtime() > 1500 }
        dlg.requireViewById<View>(R.id.btn_save).performClick()
        driver.runUntil { driver.backend.calls.contains("POST deposit") && text(wallet, R.id.tv_deposit).startsWith("200") }
        assertEquals(200.0, d.deposit, 0.001)
        assertEquals(2170.0, d.payDriver, 0.001)
        assertEquals("200.00", text(wallet, R.id.tv_deposit))
        assertEquals("2,170.00", text(wallet, R.id.tv_pay_driver))

        // Now at the minimum: the counter cannot lower it; saving unchanged sends no request.
        wallet.requireViewById<View>(R.id.btn_edit_deposit).performClick()
        val dlg2 = driver.dialogWith(R.id.btn_dec_deposit)
        dlg2.requireViewById<View>(R.id.btn_dec_deposit).performClick()
        assertEquals("200.00", text(dlg2, R.id.tv_deposit))
        dlg2.requireViewById<View>(R.id.btn_save).performClick()
        var frames = 0
        driver.runUntil { ++frames > 20 }
        assertEquals(1, driver.backend.calls.count { it == "POST deposit" })
        assertEquals(200.0, d.deposit, 0.001)
    }

    /** E8 rule: for a car the deposit keeps at least 500. */
    @Test
    fun carDepositKeepsFiveHundred() {
        val main = driver.signIn("Sedan")
        val wallet = driver.openWallet(main)
        wallet.requireViewById<View>(R.id.btn_edit_deposit).performClick()
        val dlg = driver.dialogWith(R.id.btn_dec_deposit)
        repeat(8) { dlg.requireViewById<View>(R.id.btn_dec_deposit).performClick() }
        assertEquals("500.00", text(dlg, R.id.tv_deposit))
    }

    /**
     * E9 and its rule: switching auto-transfer on offers the vehicle's minimum (200 for a
     * motorcycle, not lower), a step up gives 300, and the description shows it; switching off
     * clears it.
     */
    @Test
    fun autoTransferOnAndOff() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        val wallet = driver.openWallet(main)
        val sw = wallet.requireViewById<android.widget.CompoundButton>(R.id.sw_auto_transfer)
        assertTrue(!sw.isChecked)
        sw.isPressed = true
        sw.performClick()
        sw.isPressed = false
        val dlg = driver.dialogWith(R.id.btn_decrease)
        assertEquals("200", text(dlg, R.id.tv_auto_transfer_min))
        dlg.requireViewById<View>(R.id.btn_decrease).performClick()
        assertEquals("200", text(dlg, R.id.tv_auto_transfer_min))
        dlg.requireViewById<View>(R.id.btn_increase).performClick()
        assertEquals("300", text(dlg, R.id.tv_auto_transfer_min))
        dlg.requireViewById<View>(R.id.btn_ok).performClick()
        driver.runUntil { d.autoTransferMin == 300 && text(wallet, R.id.tv_auto_transfer_desc).isNotEmpty() }
        assertEquals("(ขั้นต่ำเงินฝากที่เหลือไว้ 300 บาท)", text(wallet, R.id.tv_auto_transfer_desc))
        assertTrue(sw.isChecked)
        assertEquals(300, UserPreference(driver.app).load()!!.autoTransferMin)

        sw.isPressed = true
        sw.performClick()
        sw.isPressed = false
        driver.dialogWith(R.id.btn_ok).requireViewById<View>(R.id.btn_ok).performClick()
        driver.runUntil { d.autoTransferMin == -1 && text(wallet, R.id.tv_auto_transfer_desc).isEmpty() }
        assertTrue(!sw.isChecked)
        assertEquals(-1, UserPreference(driver.app).load()!!.autoTransferMin)
    }

    /**
     * E10 and its date filters: "today" lists the day's transaction (a row opens its detail);
     * each older choice asks for the right month, and an empty month shows "no transactions".
     */
    @Test
    fun transactionLogFilters() {
        val main = driver.signIn()
        val wallet = driver.openWallet(main)
        wallet.requireViewById<View>(R.id.btn_transaction_log).performClick()
        val log = driver.runUntilOnTop(TransactionLogActivity::class.java)
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.runUntil { driver.texts().any { it.startsWith("Job income") } }
        assertTrue(driver.backend.calls.contains("GET transaction/logs/${d.valteroId}/today"))
        val row = log.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_transaction_log).getChildAt(0)
        assertTrue(!row.requireViewById<View>(R.id.layout_detail).isShown)
        row.performClick()
        driver.runUntil { row.requireViewById<View>(R.id.layout_detail).isShown }
        val atv = log.requireViewById<android.widget.AutoCompleteTextView>(R.id.atv_date)
        val now = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Bangkok"))
        for (i in 1..4) {
            val month = if (i == 1) now else now.minusMonths(i - 1L)
            atv.performCompletion()
            atv.listSelection = i
            atv.onItemClickListener.onItemClick(null, null, i, i.toLong())
            driver.runUntil { driver.backend.calls.contains("GET transaction/logs/${d.valteroId}/$month") && !log.requireViewById<View>(R.id.loading).isShown }
        }
        assertTrue(log.requireViewById<View>(R.id.tv_no_transaction_log).isShown)
        assertTrue(!log.requireViewById<View>(R.id.rcv_transaction_log).isShown)
    }
}
