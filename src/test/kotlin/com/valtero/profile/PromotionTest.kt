/*
 * Robolectric tests of the promotion screens: the driver-info promo-code row, the main screen's
 * promotion carousel, and the "take photo" choice of a web page's file input on three page types.
 * Each test gets its own AppDriver, seeds the backend store, signs in, then clicks real views and
 * waits with runUntil or runUntilOnTop until the app reaches the expected screen. The checks read
 * the URL a web view loaded, the texts shown and which views are visible. Store data must be in
 * place before signIn, because the screens read it from sign-in.
 */
package com.valtero.profile

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.karumi.dexter.DexterActivity
import com.valtero.activity.MainActivityV2
import com.valtero.activity.NewsDetailActivity
import com.valtero.activity.PromotionDetailActivity
import com.valtero.activity.WebViewActivity
import com.valtero.api.response.News
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/**
 * Every test runs on a 1200dp-tall screen, which sets how many list rows are laid out without
 * scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PromotionTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own driver.
     */
    private val driver = AppDriver()

    /**
     * Runs after each test, failing ones included.
     */
    @After
    fun close() = driver.close()

    /** E3: the profile's promo-code row opens the driver sales programme page. */
    @Test
    fun promoCodeRowOpensProgrammePage() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        val info = driver.openDriverInfo(main, d)
        // Only laid-out children are searched below, so the lists are scrolled first to draw their
        // last rows.
        driver.scrollLists()
        // The rating row's button reads the same: take the button of the promo-code row.
        val list = findAll(info.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first()
        // The row is found by its promo-code label, not by position, since the child order follows
        // the current layout.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { r -> findAll(r).any { it is TextView && it.text.toString() == driver.app.getString(R.string.promo_code) } }
        // first() throws if the row has no more-detail button, which fails the test.
        findAll(row).first { it is TextView && it.text.toString() == driver.app.getString(R.string.promotion_more_detail) }.performClick()
        val web = driver.runUntilOnTop(WebViewActivity::class.java)
        assertEquals("https://sites.google.com/valtero.com/driver-kb/Promotion/Driver-Sales-Program", driver.loadedUrl(web))
    }

    /**
     * E15: the main screen's carousel shows the driver's promotions from sign-in; a card with a
     * page opens the page, a card without one shows its description and its dates.
     */
    @Test
    fun promotionCardsOpenDetail() {
        // A fixed start keeps the date text asserted below the same on every run.
        val start = LocalDateTime.of(2026, 12, 1, 9, 0)
        // The demo driver (signIn seeds the rest) has two promotions.
        driver.backend.store.addDriver("0812345678", "123456").promotions += listOf(
            Store.Promotion("Rainy-day bonus", "http://127.0.0.1/promo/rain", start, start.plusDays(30), true),
            Store.Promotion("Ten jobs, 100 baht", null, start, LocalDateTime.of(2026, 12, 31, 23, 59), false),
        )
        // The promotions are added before sign-in because the carousel shows what sign-in returns.
        val main = driver.signIn()
        val cards = main.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_promotion)
        // Both promotions are listed, whatever their last flag.
        assertEquals(2, cards.adapter!!.itemCount)

        // The first card has a page, so tapping it opens the page rather than the description.
        card(main, cards, 0, "Rainy-day bonus").performClick()
        val page = driver.runUntilOnTop(PromotionDetailActivity::class.java)
        assertEquals("http://127.0.0.1/promo/rain", driver.loadedUrl(page))
        // A card with a page shows its page, and the description view stays hidden.
        assertFalse(page.requireViewById<View>(R.id.tv_promo_desc).isShown)
        // The finished page may still be current until the looper runs, so the wait below asks for
        // a different instance.
        page.finish()

        card(main, cards, 1, "Ten jobs, 100 baht").performClick()
        driver.runUntil { driver.current is PromotionDetailActivity && driver.current !== page }
        val detail = driver.current
        // The card without a page shows its description text and its start and end dates joined by
        // " - ".
        assertEquals("Ten jobs, 100 baht", text(detail.window.decorView, R.id.tv_promo_desc))
        assertEquals("2026-12-01 09:00 - 2026-12-31 23:59", text(detail.window.decorView, R.id.tv_start_date))
        // With no page the web view stays hidden.
        assertFalse(detail.requireViewById<View>(R.id.web_view).isShown)
    }

    /**
     * E15 rule, and the same on the news and help pages: "take photo" on a page's file input
     * answers the input with nothing when the driver denies the camera, or when no camera app takes
     * the capture (then none is started), so that the input opens again.
     */
    @Test
    fun photoInputWithoutCameraIsAnswered() {
        val main = driver.signIn()
        val url = "http://127.0.0.1/promo/rain"
        // Each page type is started directly with the same URL and given the same two-round check.
        PromotionDetailActivity.startActivity(main, url = url)
        takePhotoWithoutCamera(driver.runUntilOnTop(PromotionDetailActivity::class.java))
        NewsDetailActivity.startActivity(main, "News", null, News("n1", true, null, null, url, "2026-12-01 09:00:00", null))
        takePhotoWithoutCamera(driver.runUntilOnTop(NewsDetailActivity::class.java))
        WebViewActivity.startActivity(main, "Help", url)
        takePhotoWithoutCamera(driver.runUntilOnTop(WebViewActivity::class.java))
    }

    /**
     * First round: the camera is denied, the permission screen's result is fed back as denied, and
     * the input gets one null answer. Second round: the camera is granted but nothing takes the
     * capture, and the input again gets one null answer.
     */
    private fun takePhotoWithoutCamera(page: Activity) {
        val web = findAll(page.window.decorView).filterIsInstance<WebView>().first()
        // The callback can answer later than the click, so the answers are collected in a list and
        // waited for.
        fun takePhoto(): List<Array<Uri>?> {
            val answers = mutableListOf<Array<Uri>?>()
            // The chooser is opened through the web view's own chrome client, as a page's file
            // input would, with no chooser params.
            shadowOf(web).webChromeClient!!.onShowFileChooser(web, ValueCallback { answers += it }, null)
            driver.dialogWith(R.id.btn_take_photo).requireViewById<View>(R.id.btn_take_photo).performClick()
            return answers
        }
        // The denial is set before the click, so the app has to ask and the permission screen
        // opens.
        shadowOf(driver.app).denyPermissions(Manifest.permission.CAMERA)
        val denied = takePhoto()
        val dexter = driver.runUntilOnTop(DexterActivity::class.java)
        shadowOf(driver.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // The result must carry the request code the permission screen asked with, or it is not
        // matched to the request.
        dexter.onRequestPermissionsResult(shadowOf(dexter).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        driver.runUntil(30_000) { denied.isNotEmpty() }
        // single() also fails if the input was answered twice, so exactly one null answer is
        // required.
        assertNull(denied.single())

        // With the permission granted, the second round gets past the permission step and reaches
        // the capture.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA)
        val noCameraApp = takePhoto()
        driver.runUntil(30_000) { noCameraApp.isNotEmpty() }
        assertNull(noCameraApp.single())
        // No capture intent may have been started in either round.
        assertTrue(driver.started.none { it.action == MediaStore.ACTION_IMAGE_CAPTURE })
    }

    /** The carousel's card [index] (scrolled to), which shows [desc]. */
    private fun card(main: MainActivityV2, cards: androidx.recyclerview.widget.RecyclerView, index: Int, desc: String): View {
        // Scrolling lays the card out so its view can be found.
        cards.scrollToPosition(index)
        var card: View? = null
        driver.runUntil {
            // The card is matched by its description, not by child index, since recycled views
            // need not follow adapter order.
            card = findAll(cards).firstOrNull { it.id == R.id.layout_main && it.findViewById<TextView>(R.id.tv_desc)?.text?.toString() == desc }
            // Also waits until main is on top again, so the click lands on the carousel.
            card != null && driver.current === main
        }
        return card!!
    }
}
