/*
 * Signs in, opens the driver profile from the drawer and checks what it shows from the stub
 * driver, the web form link built from that data, and the PromptPay editor's set, remove and
 * refuse paths. Each editor round ends by delivering the editor's result to the info screen, which
 * is scrolled again before its texts are read. The run uses a screen height of 1200dp.
 */
package com.valtero.profile

import android.widget.EditText
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.DriverInfoActivity
import com.valtero.activity.EditPromptPayActivity
import com.valtero.activity.QrCodePreviewActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ProfileTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** E1: drawer "driver info" shows the driver's id, name, phone, bank and vehicle from autoLogin. */
    @Test
    fun profileShowsDriverData() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.openDriverInfo(main, d)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.any { it.contains("Somchai Jaidee") })
        assertTrue(texts.toString(), "0812345678" in texts)
        assertTrue(texts.toString(), "Kasikornbank" in texts && "1234567890" in texts)
        assertTrue(texts.toString(), texts.any { it.contains("Motorcycle") })
        // The recorded calls include POST autoLogin, the call the profile data is expected to come
        // from.
        assertTrue(driver.backend.calls.toString(), "POST autoLogin" in driver.backend.calls)
    }

    /** E2: "edit info" opens the web form filled with the driver's id, name, vehicle, citizen id and mobile. */
    @Test
    fun editInfoOpensForm() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.pickMenu(main, R.id.menu_driver_info)
        val info = driver.runUntilOnTop(DriverInfoActivity::class.java)
        info.requireViewById<android.view.View>(R.id.btn_edit_info).performClick()
        val web = driver.runUntilOnTop(com.valtero.activity.WebViewActivity::class.java)
        val url = driver.loadedUrl(web)
        // The name goes form-encoded with its title, so "Mr. Somchai Jaidee" becomes
        // "Mr.+Somchai+Jaidee"; the ids come from the stub driver and environment is prod.
        assertEquals("https://form.valtero.com/221377842780462?valtero_id=${d.valteroId}&name=Mr.+Somchai+Jaidee" +
            "&vehicle_type=Motorcycle&citizen_id=${d.citizenId}&mobile=0812345678&environment=prod", url)
    }

    /** E4: set a mobile PromptPay id (QR preview, confirm), then remove it; the profile shows each. */
    @Test
    fun setAndRemovePromptPay() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        val info = driver.openDriverInfo(main, d)
        driver.scrollLists()
        driver.click(driver.app.getString(R.string.edit))
        val edit = driver.runUntilOnTop(EditPromptPayActivity::class.java)
        val field = edit.requireViewById<EditText>(R.id.edt_prompt_pay)
        val gen = edit.requireViewById<android.view.View>(R.id.btn_gen)
        // PromptPay number rules: a citizen id needs 13 digits, a mobile number 10.
        edit.requireViewById<android.widget.RadioButton>(R.id.rb_citizen_id).isChecked = true
        // "110170023070" has 12 digits, one short of a citizen id, so btn_gen stays disabled; the
        // 13-digit "1101700230705" enables it.
        field.setText("110170023070")
        assertTrue(!gen.isEnabled)
        field.setText("1101700230705")
        assertTrue(gen.isEnabled)
        edit.requireViewById<android.widget.RadioButton>(R.id.rb_mobile).isChecked = true
        // Switching to mobile clears the field, so btn_gen is disabled again until a valid number
        // is typed.
        assertEquals("", field.text.toString())
        assertTrue(!gen.isEnabled)
        // "089876543" has 9 digits and keeps btn_gen disabled; "0898765432" has the 10 a mobile
        // number needs.
        field.setText("089876543")
        assertTrue(!edit.requireViewById<android.view.View>(R.id.btn_gen).isEnabled)
        field.setText("0898765432")
        edit.requireViewById<android.view.View>(R.id.btn_gen).performClick()
        val qr = driver.runUntilOnTop(QrCodePreviewActivity::class.java)
        qr.requireViewById<android.view.View>(R.id.btn_confirm).performClick()
        // The QR preview's confirm result goes back to the editor, which saves the id on the stub
        // driver and finishes.
        driver.deliverResult(qr, edit)
        driver.runUntil { edit.isFinishing }
        // The new id is checked in three places: the stub driver, the info screen's texts and the
        // user saved in UserPreference.
        assertEquals("0898765432", d.promptPayId)
        driver.deliverResult(edit, info)
        driver.scrollLists()
        assertTrue(driver.textsOf(info).toString(), "0898765432" in driver.textsOf(info))
        assertEquals("0898765432", UserPreference(driver.app).load()?.promptPayId)

        // clickIn looks for the Edit view inside the info screen itself, which is on top again
        // after the editor closed.
        clickIn(info, driver.app.getString(R.string.edit))
        val edit2 = driver.runUntilOnTop(EditPromptPayActivity::class.java)
        assertEquals("0898765432", edit2.requireViewById<EditText>(R.id.edt_prompt_pay).text.toString())
        // Removing asks for confirmation; after "yes" the editor finishes and the stub driver's
        // promptPayId is null.
        edit2.requireViewById<android.view.View>(R.id.btn_remove).performClick()
        driver.runUntil { driver.dialog != null }
        driver.click(driver.app.getString(R.string.yes))
        driver.runUntil { edit2.isFinishing }
        assertEquals(null, d.promptPayId)
        driver.deliverResult(edit2, info)
        driver.scrollLists()
        assertTrue(driver.textsOf(info).toString(), "0898765432" !in driver.textsOf(info))

        // A mobile number that doesn't start with 0 is refused: the editor closes and no QR opens.
        clickIn(info, driver.app.getString(R.string.edit))
        val edit3 = driver.runUntilOnTop(EditPromptPayActivity::class.java)
        edit3.requireViewById<android.widget.RadioButton>(R.id.rb_mobile).isChecked = true
        // "1861112233" has the 10 digits of a mobile number but starts with 1.
        edit3.requireViewById<EditText>(R.id.edt_prompt_pay).setText("1861112233")
        edit3.requireViewById<android.view.View>(R.id.btn_gen).performClick()
        driver.runUntil { edit3.isFinishing }
        assertEquals("QR Code invalid", ShadowToast.getTextOfLatestToast())
        // The one QrCodePreviewActivity started is the one from the first round, so the refused
        // number opened no new preview.
        assertEquals(1, driver.started.count { it.component?.className == QrCodePreviewActivity::class.java.name })
    }
}
