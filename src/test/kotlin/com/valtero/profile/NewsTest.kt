/*
 * Follows the drawer's news badge from its unread count through the news list, its second tab and
 * one news detail, and checks the cap on large counts. newsBadge finds the first NavigationView on
 * screen and reads its news item's action view as a TextView, so every call sees the badge's
 * current text.
 */
package com.valtero.profile

import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.NewsActivity
import com.valtero.activity.NewsDetailActivity
import com.valtero.preferences.CommonPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun newsBadge(main: MainActivityV2) =
        findAll(main.window.decorView).filterIsInstance<com.google.android.material.navigation.NavigationView>().first()
            .menu.findItem(R.id.menu_news).actionView as TextView

    /**
     * E13, E11, E12: the drawer badge shows the unread count; the news and promotion tabs list
     * their items; reading an unread item opens it and the badge drops by one.
     */
    @Test
    fun newsBadgeListAndDetail() {
        val main = driver.signIn()
        // Waits until the badge is shown or its text is already 2; the assertion then requires the
        // text itself.
        driver.runUntil { newsBadge(main).isShown || newsBadge(main).text == "2" }
        assertEquals("2", newsBadge(main).text.toString())
        driver.pickMenu(main, R.id.menu_news)
        val news = driver.runUntilOnTop(NewsActivity::class.java)
        driver.runUntil { "Welcome to the new app" in driver.texts() }
        // Index 1 is the tab that lists "Weekend bonus"; after switching back to 0, five frames
        // pass so the first tab is laid out again before its title is looked for.
        findAll(news.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem = 1
        driver.runUntil { "Weekend bonus" in driver.textsOf(news) }
        findAll(news.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem = 0
        var frames = 0
        driver.runUntil { ++frames > 5 }
        val title = findAll(news.window.decorView).first { it is TextView && it.text.toString() == "Welcome to the new app" && it.isShown }
        // The click goes to the row holding the title: the walk up the parents stops at the view
        // whose parent is the RecyclerView.
        generateSequence(title) { it.parent as? android.view.View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()
        val detail = driver.runUntilOnTop(NewsDetailActivity::class.java)
        driver.runUntil { driver.textsOf(detail).any { it.contains("Jobs, wallet and auto-accept") } }
        // Opening the unread item lowers the saved unread count from 2 to 1, and the badge then
        // follows.
        assertEquals(1, CommonPreference(driver.app).unreadNewsCount)
        driver.runUntil { newsBadge(main).text.toString() == "1" }
    }

    /** E13 rule: a count above 999 shows "999+". */
    @Test
    fun badgeCapsAt999() {
        val main = driver.signIn()
        driver.runUntil { newsBadge(main).text.toString() == "2" }
        // Posting NewsBadgeEvent to the default EventBus sets the badge without the server: 1500
        // shows as "999+", while 999 itself shows as "999", so the cap applies only above 999.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.valtero.eventbus.NewsBadgeEvent(1500))
        driver.runUntil { newsBadge(main).text.toString() == "999+" }
        org.greenrobot.eventbus.EventBus.getDefault().post(com.valtero.eventbus.NewsBadgeEvent(999))
        driver.runUntil { newsBadge(main).text.toString() == "999" }
    }
}
