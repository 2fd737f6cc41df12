package com.valtero.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.valtero.AppDriver
import com.valtero.activity.MainActivityV2
import com.valtero.stub.Store

/** Steps the schedule tests share: a signed-in driver standing at a known place, drawer items, views. */

/** Where the driver stands: Siam Paragon gate, the demo round's check-in point. */
const val LAT = 13.7462
const val LNG = 100.5347

/** Seeds the demo data ([prepare] may add to it), grants location, stands at (LAT, LNG) and signs in as SignInTest does. */
fun AppDriver.signIn(prepare: (Store, Store.Driver) -> Unit = { _, _ -> }): MainActivityV2 {
    val d = backend.store.seedDemo()
    prepare(backend.store, d)
    grantLocation()
    standAt(LAT, LNG)
    signInFromLanding(d.username, d.password)
    return runUntilOnTop(MainActivityV2::class.java)
}

/** Picks a drawer item of the main screen, as a tap on it does. */
fun pickMenu(main: MainActivityV2, id: Int) {
    all(main.window.decorView).filterIsInstance<NavigationView>().first().menu.performIdentifierAction(id, 0)
}

/** Whether the drawer item [id] shows. */
fun menuVisible(main: MainActivityV2, id: Int): Boolean =
    all(main.window.decorView).filterIsInstance<NavigationView>().first().menu.findItem(id).isVisible

fun all(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

/** The texts of the shown text views under [v]. */
fun shownTexts(v: View): List<String> = all(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** Lets [frames] frames pass. */
fun AppDriver.frames(frames: Int = 10) {
    var n = 0
    runUntil { ++n > frames }
}

/** The map the activity's (or fragment's) SupportMapFragment handed out. */
fun mapIn(fm: androidx.fragment.app.FragmentManager): com.google.android.gms.maps.GoogleMap {
    val f = fm.fragments.filterIsInstance<com.google.android.gms.maps.SupportMapFragment>().first()
    val field = com.google.android.gms.maps.SupportMapFragment::class.java.getDeclaredField("map").apply { isAccessible = true }
    return field.get(f) as com.google.android.gms.maps.GoogleMap
}

/** Each row of the list [rv], bound afresh whether or not it fits on the screen: the texts of its shown views. */
fun rows(rv: androidx.recyclerview.widget.RecyclerView): List<List<String>> {
    @Suppress("UNCHECKED_CAST")
    val a = rv.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
    return (0 until a.itemCount).map { i ->
        val vh = a.createViewHolder(rv, a.getItemViewType(i))
        a.bindViewHolder(vh, i)
        all(vh.itemView).filter { v -> generateSequence(v) { it.parent as? View }.takeWhile { it !== vh.itemView.parent }.all { it.visibility == View.VISIBLE } }
            .filterIsInstance<TextView>().map { it.text.toString() }
    }
}

/**
 * The location service as the host runs it after sign-in. AppDriver binds every service when it
 * starts, before any user or permission exists; the host first binds LocationUpdatesService when
 * MainActivityV2 starts, so its onBind runs here as it does then.
 */
fun AppDriver.bindLocationServiceAsHost(): com.valtero.services.background.LocationUpdatesService {
    val cls = com.valtero.services.background.LocationUpdatesService::class.java
    val s = services.getValue(cls.name).get() as com.valtero.services.background.LocationUpdatesService
    s.onBind(android.content.Intent(app, cls))
    return s
}
