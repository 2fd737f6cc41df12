package com.valtero.editjob

import android.view.View
import android.view.ViewGroup
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.MenuEditJobActivity
import com.valtero.activity.MissionDetailActivity
import com.valtero.stub.Store
import org.robolectric.Shadows.shadowOf

/** The steps the edit-job tests share: a signed-in driver with an accepted job, up to the edit-job menu. */
object EditJobFlow {
    /** Seeds the demo driver, marks [pick] of the seeded jobs as accepted by them, and signs in. */
    fun signInWithAcceptedJob(driver: AppDriver, pick: (List<Store.Job>) -> Store.Job): Store.Job {
        val d = driver.backend.store.seedDemo()
        val job = synchronized(driver.backend.store) {
            pick(driver.backend.store.jobs.values.filter { it.status == 1 }).apply { status = 3; valteroId = d.valteroId }
        }
        driver.grantLocation()
        driver.standAt(13.7460, 100.5350)
        driver.signInFromLanding("0812345678", "123456")
        driver.runUntilOnTop(MainActivityV2::class.java)
        return job
    }


    /** From the main screen: the accepted tab, the job's row, the job's detail. */
    fun openAcceptedJob(driver: AppDriver, job: Store.Job): MissionDetailActivity {
        clickText(driver, driver.app.getString(R.string.ACCEPT))
        driver.runUntil { find(driver.top) { it is android.widget.TextView && it.isShown && it.text.toString() == job.id } != null }
        clickText(driver, job.id)
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntil { detail.findViewById<View>(R.id.btn_problem_accept)!!.isShown }
        return detail
    }

    /** The job's problem button, then the call-customer gate: "called" (or "can't call"). */
    fun openEditMenu(driver: AppDriver, detail: MissionDetailActivity, called: Boolean): MenuEditJobActivity {
        detail.findViewById<View>(R.id.btn_problem_accept)!!.performClick()
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.btn_can_not_call_customer) != null }
        if (called) {
            driver.dialog!!.findViewById<View>(R.id.btn_back)!!.performClick()
            driver.runUntil { driver.dialog?.findViewById<View>(R.id.btn_called) != null }
            driver.dialog!!.findViewById<View>(R.id.btn_called)!!.performClick()
        } else {
            driver.dialog!!.findViewById<View>(R.id.btn_can_not_call_customer)!!.performClick()
        }
        return driver.runUntilOnTop(MenuEditJobActivity::class.java)
    }

    /** Chooses entry [index] of the edit-job menu and waits for its form ([formView]) to show. */
    fun chooseMenu(driver: AppDriver, index: Int, formView: Int) {
        val text = driver.app.resources.getStringArray(R.array.menu_edit_job)[index]
        driver.runUntil { find(driver.top) { it is android.widget.TextView && it.isShown && it.text.toString() == text } != null }
        clickText(driver, text)
        driver.runUntil { driver.top.findViewById<View>(formView)?.isShown == true }
    }

    /** The view of [id] in the top window (the showing dialog's, else the top activity's). */
    fun view(driver: AppDriver, id: Int): View =
        driver.top.findViewById(id) ?: error("no view ${driver.app.resources.getResourceEntryName(id)}; the screen shows: ${driver.texts()}")

    fun clickId(driver: AppDriver, id: Int) {
        driver.runUntil { driver.top.findViewById<View>(id)?.isShown == true }
        view(driver, id).performClick()
    }

    fun typeId(driver: AppDriver, id: Int, text: String) = (view(driver, id) as android.widget.EditText).setText(text)

    /** The form's submit button, then "confirm" in the confirm dialog. */
    fun submitAndConfirm(driver: AppDriver) {
        clickId(driver, R.id.btn_submit)
        clickId(driver, R.id.btn_confirm)
    }

    /** Waits for the backend to store a ticket and the success dialog to show; returns the ticket. */
    fun awaitTicket(driver: AppDriver): Store.Ticket {
        val title = driver.app.getString(R.string.title_edit_job_success)
        driver.runUntil { driver.backend.store.tickets.isNotEmpty() && title in driver.texts() }
        return driver.backend.store.tickets.single()
    }

    /** "OK" in the success dialog: the edit screen closes and the job's detail loads again. */
    fun finishWithOk(driver: AppDriver, detail: MissionDetailActivity) {
        val before = driver.backend.calls.count { it.startsWith("GET v3/mission/") }
        clickText(driver, driver.app.getString(R.string.OK))
        driver.runUntil { driver.current === detail && driver.backend.calls.count { it.startsWith("GET v3/mission/") } > before }
    }

    /**
     * Adds one photo in the form's photo part: the add slot, "take photo", and the device's
     * camera app writes a picture where the app asked and returns OK.
     */
    fun addPhoto(driver: AppDriver) {
        val dir = java.io.File(driver.app.filesDir, "EditJob")
        val before = dir.listFiles()?.size ?: 0
        val activity = driver.current
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        val capture = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        if (driver.app.packageManager.queryIntentActivities(capture, 0).isEmpty()) {
            shadowOf(driver.app.packageManager).addResolveInfoForIntent(capture, android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply {
                    packageName = "com.android.camera"
                    name = "com.android.camera.Camera"
                    applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.android.camera" }
                }
            })
        }
        // FileProvider keeps the folders it resolved in a static cache; each test here has its own
        // data folder, where a device has one for good.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        clickId(driver, R.id.iv_image1)
        clickId(driver, R.id.btn_take_photo)
        var asked: android.content.Intent? = null
        driver.runUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.let { asked = it }; asked != null }
        val out = asked!!.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri::class.java)!!
        // The app's file provider shares its files folder as "files".
        val file = java.io.File(driver.app.filesDir, out.path!!.removePrefix("/files/"))
        file.outputStream().use {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .apply { eraseColor(android.graphics.Color.BLUE) }
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, null)
        // The form shows the photo and moves its add slot one place on.
        val next = listOf(R.id.iv_image2, R.id.iv_image3, R.id.iv_image4, R.id.iv_image5)[before]
        driver.runUntil { activity.findViewById<View>(next)?.isShown == true }
    }

    /** The edit screen's shared view model (the forms keep the GPS fix and photos there). */
    fun sharedViewModel(driver: AppDriver): com.valtero.viewmodel.MenuEditJobViewModel =
        androidx.lifecycle.ViewModelProvider(driver.current as MenuEditJobActivity)[com.valtero.viewmodel.MenuEditJobViewModel::class.java]

    /** Waits until the form's location part has accepted a GPS fix. */
    fun awaitFix(driver: AppDriver) {
        val vm = sharedViewModel(driver)
        driver.runUntil { vm.location != null }
    }

    /** Taps the time field [field], sets the clock of the time picker that opens, and presses OK. */
    fun pickTime(driver: AppDriver, field: Int, hour: Int, minute: Int) {
        clickId(driver, field)
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.material_timepicker_ok_button) != null }
        fun pickers(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + pickers(it.childFragmentManager) }
        val picker = pickers((driver.current as androidx.fragment.app.FragmentActivity).supportFragmentManager)
            .filterIsInstance<com.google.android.material.timepicker.MaterialTimePicker>().single()
        picker.hour = hour
        picker.minute = minute
        driver.dialog!!.findViewById<View>(R.id.material_timepicker_ok_button)!!.performClick()
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.material_timepicker_ok_button) == null }
    }

    /** Clicks the view showing [text], or the nearest clickable view holding it (a list row, a tab). */
    fun clickText(driver: AppDriver, text: String) {
        val v = find(driver.top) { it is android.widget.TextView && it.isShown && it.text.toString().contains(text) }
            ?: error("nothing shows \"$text\"; the screen shows: ${driver.texts()}")
        generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
