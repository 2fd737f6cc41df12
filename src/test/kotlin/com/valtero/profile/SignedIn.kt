package com.valtero.profile

import android.view.View
import android.view.ViewGroup
import com.google.android.material.navigation.NavigationView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.DriverInfoActivity
import com.valtero.activity.MainActivityV2
import org.robolectric.Shadows.shadowOf

/** Seeds the demo driver and signs in through the landing screen, as SignInTest does. */
fun AppDriver.signIn(vehicle: String = "Motorcycle"): MainActivityV2 {
    backend.store.seedDemo().vehicleType = vehicle
    shadowOf(app).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.POST_NOTIFICATIONS,
        android.Manifest.permission.CALL_PHONE,
    )
    // The driver stands in Siam, so the app's location checks pass.
    standAt(13.7460, 100.5330)
    signInFromLanding("0812345678", "123456")
    return runUntilOnTop(MainActivityV2::class.java)
}

/** Picks a drawer item of the main screen, as a tap on it does. */
fun AppDriver.pickMenu(main: MainActivityV2, id: Int) {
    val nav = findAll(main.window.decorView).filterIsInstance<NavigationView>().first()
    nav.menu.performIdentifierAction(id, 0)
}

fun findAll(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { findAll(v.getChildAt(it)) } else emptyList()

/** Scrolls every list of the top activity to its end, so that its last rows are drawn. */
fun AppDriver.scrollLists() {
    findAll(current.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
        .forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
    var frames = 0
    runUntil { ++frames > 5 }
}

/** Opens tab 3 of the main screen (history and wallet) and waits for the wallet summary to show. */
fun AppDriver.openWallet(main: MainActivityV2): View {
    findAll(main.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem = 3
    var wallet: View? = null
    runUntil {
        wallet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.valtero.fragment.WalletInformationFragment>().firstOrNull()?.view
        wallet?.findViewById<android.widget.TextView>(R.id.tv_deposit)?.text?.toString()?.matches(Regex("[\\d,]+\\.\\d\\d")) == true
    }
    return wallet!!
}

/** The first page [activity]'s web view loads (waits for it). */
fun AppDriver.loadedUrl(activity: android.app.Activity): String? {
    var url: String? = null
    runUntil { url = shadowOf(findAll(activity.window.decorView).filterIsInstance<android.webkit.WebView>().first()).lastLoadedUrl; url != null }
    return url
}

/** Opens the drawer's driver info and waits for the driver's data ([d]'s id) to show. */
fun AppDriver.openDriverInfo(main: MainActivityV2, d: com.valtero.stub.Store.Driver): DriverInfoActivity {
    pickMenu(main, R.id.menu_driver_info)
    val info = runUntilOnTop(DriverInfoActivity::class.java)
    runUntil { texts().any { it.contains(d.valteroId) } }
    return info
}

/** The text of the view [id] under [root]. */
fun text(root: View, id: Int): String = root.requireViewById<android.widget.TextView>(id).text.toString()

/** The texts [activity]'s own window shows (not a dialog on top of it). */
fun AppDriver.textsOf(activity: android.app.Activity): List<String> =
    lines(activity.window.decorView).mapNotNull { it.substringAfter(" \"", "").substringBeforeLast("\"", "").ifEmpty { null } }

/** Clicks the shown view of [activity]'s window whose text is [text]. */
fun clickIn(activity: android.app.Activity, text: String) =
    findAll(activity.window.decorView).first { it is android.widget.TextView && it.text.toString() == text && it.isShown }.performClick()

/** The showing dialog that holds a view [id] (waits for it). */
fun AppDriver.dialogWith(id: Int): View {
    var found: View? = null
    runUntil {
        found = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { it.window?.decorView?.findViewById<View>(id) }.lastOrNull()
        found != null
    }
    return found!!.rootView
}

/** Picks item [index] of the showing list dialog, as a tap on it does. */
fun AppDriver.pickItem(index: Int) {
    val d = dialog as androidx.appcompat.app.AlertDialog
    val list = d.listView
    list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
}
