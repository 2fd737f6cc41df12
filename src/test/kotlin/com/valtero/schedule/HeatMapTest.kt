/*
 * Tests the heat map screen: districts drawn as map polygons, with a fill colour chosen from the
 * stub's hourly levels. `ZoneRoutes.heatmapTime` fixes the server's hour before sign-in, and
 * `close` clears it again. Each test opens the screen from the drawer and waits for the heatmap
 * request and for no open dialog. It then compares the visible polygons' colours with colours
 * worked out from `store.heat` and `store.heatColors`.
 */
package com.valtero.schedule

import android.widget.RadioButton
import android.widget.Spinner
import androidx.core.graphics.toColorInt
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.HeatMapActivity
import com.valtero.stub.ZoneRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HeatMapTest {
    private val driver = AppDriver()

    @After
    fun close() {
        // The stub hour is static, so it is cleared to keep it out of later tests.
        ZoneRoutes.heatmapTime = null
        driver.close()
    }

    /**
     * D10: the drawer opens the heat map; districts take the server's whole-day colours, a district
     * the data lacks is hidden; "hours" lists the hours after the server's hour up to 23:00 and the
     * chosen hour's colours replace the whole-day ones.
     */
    @Test
    fun heatMapColoursDistrictsForChosenHour() {
        ZoneRoutes.heatmapTime = LocalDate.now().atTime(10, 20)
        // Watthana is removed from the stub's levels, so its polygon has no data.
        val main = driver.signIn { store, _ -> store.heat.remove("Watthana") }
        val store = driver.backend.store
        pickMenu(main, R.id.menu_heatmap)
        val heat = driver.runUntilOnTop(HeatMapActivity::class.java)
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET heatmap/") } && driver.dialog == null }
        driver.frames()
        val polygons = mapIn(heat.supportFragmentManager).polygons
        // All 10 districts get a polygon, including the one without data.
        assertEquals(10, polygons.size)
        // `colours` maps each district except Watthana to the stub colour for the level that
        // `level` picks from that district's levels.
        fun colours(level: (IntArray) -> Int) = polygons.filter { it.tag != "Watthana" }.associate {
            it.tag as String to store.heatColors[level(store.heat.getValue(it.tag as String))].toColorInt()
        }
        fun shown() = polygons.filter { it.isVisible }.associate { it.tag as String to it.fillColor }
        assertFalse(polygons.first { it.tag == "Watthana" }.isVisible)
        // The whole-day level is the rounded mean: levels averaging 1.5 give `Math.round` 2.
        assertEquals(colours { Math.round(it.average()).toInt() }, shown())

        heat.findViewById<RadioButton>(R.id.rb_hours)!!.isChecked = true
        driver.frames()
        val spinner = heat.findViewById<Spinner>(R.id.spn_hour)!!
        assertTrue(spinner.isShown)
        // At 10:20 the list runs 11:00 to 23:00, 13 entries, so entry i is hour 11 + i.
        assertEquals((11..23).map { "%02d:00".format(it) }, (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        assertEquals(colours { it[11] }, shown())
        // Entry 1 is 12:00, so colours must follow each district's level at index 12.
        spinner.setSelection(1)
        driver.frames()
        assertEquals(colours { it[12] }, shown())
        // The stub's levels differ between 11:00 and 12:00, so the check above could not pass by
        // accident.
        assertTrue(colours { it[12] } != colours { it[11] })
        assertFalse(polygons.first { it.tag == "Watthana" }.isVisible)
    }

    /**
     * D10 rule: at the server's hour 23, "hours" lists the next day from 00:00 and the chosen
     * hour's colours show.
     */
    @Test
    fun lastHourListsTheNextDay() {
        // At 23:20 no later hour is left today, so the list holds 00:00 to 23:00 and entry 5 is
        // 05:00.
        ZoneRoutes.heatmapTime = LocalDate.now().atTime(23, 20)
        val main = driver.signIn()
        val store = driver.backend.store
        pickMenu(main, R.id.menu_heatmap)
        val heat = driver.runUntilOnTop(HeatMapActivity::class.java)
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET heatmap/") } && driver.dialog == null }
        driver.frames()
        heat.findViewById<RadioButton>(R.id.rb_hours)!!.isChecked = true
        driver.frames()
        val spinner = heat.findViewById<Spinner>(R.id.spn_hour)!!
        assertEquals((0..23).map { "%02d:00".format(it) }, (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.setSelection(5)
        driver.frames()
        val polygons = mapIn(heat.supportFragmentManager).polygons
        // No district was removed here, so every polygon is expected to be visible with its level
        // at index 5.
        assertEquals(
            polygons.associate { it.tag as String to store.heatColors[store.heat.getValue(it.tag as String)[5]].toColorInt() },
            polygons.filter { it.isVisible }.associate { it.tag as String to it.fillColor },
        )
    }
}
