package com.valtero.mission

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.QuestionAcceptMissionActivity
import com.valtero.stub.Store
import org.robolectric.Shadows.shadowOf

/** Steps the mission tests share: a signed-in driver at a known place, tabs and rows. */

/** Where the driver stands: Siam, near the demo jobs. */
const val LAT = 13.7460
const val LNG = 100.5330

/** Seeds the demo data, grants the app's permissions, puts the driver at (LAT, LNG) and signs in. */
fun AppDriver.signInDriver(prepare: (Store) -> Unit = {}): Store.Driver {
    val d = backend.store.seedDemo()
    prepare(backend.store)
    shadowOf(app).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.POST_NOTIFICATIONS,
        android.Manifest.permission.CALL_PHONE,
        android.Manifest.permission.CAMERA,
    )
    standAt(LAT, LNG)
    // A phone has been up for a while: click guards that count from boot time (1 s) let clicks through.
    org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10))
    signInFromLanding(d.username, d.password)
    runUntilOnTop(MainActivityV2::class.java)
    // The main screen has settled once the NEW tab has asked for its list.
    runUntil { backend.calls.contains("POST v3/mission/new-list") }
    return d
}

/** B5: accepts the demo's new job Siam Noodle House from the NEW tab (tick the question, reserve, pick the first point), back on the main screen. */
fun AppDriver.acceptNoodleJob() {
    runUntilShown("Siam Noodle House → Condo Lumpini")
    clickOn("Siam Noodle House → Condo Lumpini")
    val main = current
    val detail = runUntilOnTop(MissionDetailActivity::class.java)
    runUntilShown("Condo Lumpini")
    clickId(R.id.btn_accept_mission)
    val question = runUntilOnTop(QuestionAcceptMissionActivity::class.java)
    allViews(top).filterIsInstance<CheckBox>().filter { it.isShown }.forEach { it.performClick() }
    clickId(R.id.btn_confirm)
    runUntilShown("12 Rama I Rd, Pathum Wan")
    runUntil { backend.calls.any { it.startsWith("POST v2/mission/reserve") } }
    clickIn(R.id.rcv_question, "12 Rama I Rd, Pathum Wan")
    clickId(R.id.btn_confirm)
    deliverResult(question, detail)
    deliverResult(detail, main)
    runUntilOnTop(MainActivityV2::class.java)
}

/** All views under [v]. */
fun allViews(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(it.let(v::getChildAt)) } else emptyList()

/** The shown text views of the top window whose text contains [text]. */
fun AppDriver.shown(text: String): List<TextView> =
    allViews(top).filterIsInstance<TextView>().filter { it.isShown && text in it.text.toString() }

/** Clicks the nearest clickable view around the shown text containing [text] (a list row, a card). */
fun AppDriver.clickOn(text: String) {
    val tv = shown(text).firstOrNull() ?: error("nothing shows \"$text\"; the screen shows: ${texts()}")
    val target = generateSequence<View>(tv) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
        ?: error("nothing clickable around \"$text\"")
    target.performClick()
}

/** Clicks the shown view with id [id] in the top window. */
fun AppDriver.clickId(id: Int) {
    val v = allViews(top).firstOrNull { it.id == id && it.isShown } ?: error("no shown view #${runCatching { app.resources.getResourceEntryName(id) }.getOrNull()}; the screen shows: ${texts()}")
    v.performClick()
}

/** Selects tab [index] of the main screen's pager. */
fun AppDriver.tab(index: Int) {
    val pager = current.findViewById<ViewPager>(R.id.view_pager)!!
    pager.currentItem = index
}

/** Runs until the top window shows a text containing [text]. */
fun AppDriver.runUntilShown(text: String, timeoutMs: Long = AppDriver.WAIT_MS) =
    runUntil(timeoutMs) { shown(text).isNotEmpty() }

/** The activity on top, as [cls]. */
fun <T : Activity> AppDriver.top(cls: Class<T>): T = cls.cast(current)!!

/** A tall screen, so that lists show all their rows. */
const val TALL = "w411dp-h2400dp"

/** Clicks the [index]th shown view with id [id] (e.g. a button in the index-th point row). */
fun AppDriver.clickNth(id: Int, index: Int) {
    val v = allViews(top).filter { it.id == id && it.isShown }.getOrNull(index)
        ?: error("no shown view #${app.resources.getResourceEntryName(id)} number $index; the screen shows: ${texts()}")
    v.performClick()
}

/** Clicks the shown text [text] inside the view with id [parentId]. */
fun AppDriver.clickIn(parentId: Int, text: String) {
    val parent = allViews(top).first { it.id == parentId }
    val tv = allViews(parent).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
        ?: error("nothing in #${app.resources.getResourceEntryName(parentId)} shows \"$text\"")
    val up = generateSequence<View>(tv) { it.parent as? View }.takeWhile { it !== parent }
    (up.firstOrNull { it.hasOnClickListeners() } ?: tv).performClick()
}

/** Gives the demo job whose first point is [firstPoint] to the driver with [status] (3 accepted, 4 started). */
fun Store.give(firstPoint: String, d: Store.Driver, status: Int): Store.Job =
    jobs.values.first { it.tasks.first().addressName == firstPoint && it.status == 1 }.also {
        it.valteroId = d.valteroId
        it.status = status
    }

/** The view with [id] in the detail's point row [point] (0-based; the rows with an arrive button). */
fun AppDriver.pointView(id: Int, point: Int): View {
    val list = allViews(top).first { it.id == R.id.rcv_mission_detail } as ViewGroup
    val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { r -> allViews(r).any { it.id == R.id.btn_arrive } }
    return allViews(rows[point]).first { it.id == id }
}

/** The shown texts of the main screen's page of fragment class [cls] (the pager keeps its neighbours laid out too). */
fun AppDriver.pageTexts(cls: Class<out androidx.fragment.app.Fragment>): List<String> {
    val main = current as androidx.fragment.app.FragmentActivity
    fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    val page = all(main.supportFragmentManager).firstOrNull { cls.isInstance(it) }?.view ?: return emptyList()
    return allViews(page).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}
