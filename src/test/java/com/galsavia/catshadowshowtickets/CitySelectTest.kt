/*
 * Drives the city picker MainActivity under Robolectric. It covers the sorted list with letter
 * headers, the hot-city grid, the keyword, the sidebar, location permissions, the interstitial
 * slot and the comparator. JUnit builds a new instance per test, so each test gets a freshly
 * set-up activity from the field initializers. tearDown stops Koin's global context so the next
 * test starts without one.
 */
package com.galsavia.catshadowshowtickets

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import adapter.SortCityAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.catshadowshowtickets.data.bean.SortModel
import com.galsavia.catshadowshowtickets.util.InterstitialAdHelper
import com.galsavia.catshadowshowtickets.util.PinyinComparator
import com.galsavia.catshadowshowtickets.widget.SideBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CitySelectTest {
    /**
     * setup() runs create, start and resume, so the views below exist.
     */
    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val list = activity.findViewById<ListView>(R.id.listview)
    private val adapter = list.adapter as SortCityAdapter

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Reads the result intent's extras. The !! fails the test if the activity set no result.
     */
    private fun extras() = shadowOf(activity).resultIntent.extras!!

    @Test
    fun listIsSortedBySectionWithLetterOverFirstCity() {
        val letters = (0 until adapter.count).map { adapter.getItem(it).letter }
        assertEquals(16, letters.size)
        assertEquals(letters.sorted(), letters)
        assertEquals("A", letters[0])
        // A letter header shows only on the first row of its section. The two H cities may come in
        // either order, hence the set comparison.
        val rows = (0 until adapter.count).map { adapter.getView(it, null, list) }
        fun letterOf(row: Int) = rows[row].findViewById<TextView>(R.id.tv_letter)
        val h = letters.indexOf("H")
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(letterOf(h).visibility, letterOf(h + 1).visibility))
        assertEquals("H", letterOf(h).text)
        assertEquals(setOf("杭州", "哈尔滨"), setOf(adapter.getItem(h).name, adapter.getItem(h + 1).name))
    }

    @Test
    fun hotCityTapReturnsCity() {
        val grid = activity.findViewById<RecyclerView>(R.id.hot_recyclerview)
        // Tapping the first of the six hot cities finishes with RESULT_OK, id 110100 and its name.
        assertEquals(6, grid.adapter!!.itemCount)
        val first = grid.getChildAt(0) as TextView
        assertEquals("北京", first.text)
        first.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("110100", "北京"), listOf(extras().getString("cityId"), extras().getString("cityName")))
    }

    @Test
    fun listTapReturnsCityAndKeyword() {
        // Text typed before the tap comes back as the "keyword" extra.
        activity.findViewById<EditText>(R.id.et_keyword).setText("bei")
        val row = (0 until adapter.count).first { adapter.getItem(it).name == "北京" }
        list.performItemClick(null, row, row.toLong())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("110100", "北京", "bei"),
            listOf("cityId", "cityName", "keyword").map { extras().getString(it) })
    }

    @Test
    fun sideBarLetterShowsItAndScrollsToSection() {
        val sideBar = activity.findViewById<SideBar>(R.id.sidebar)
        fun touch(letter: Char) {
            // The sidebar is split into 27 equal slots starting at A, and the touch lands
            // mid-slot. For W, at index 22, y is height × 22.5 / 27.
            val y = sideBar.height * ((letter - 'A') + 0.5f) / 27
            val t = SystemClock.uptimeMillis()
            sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0))
            // Drains the main looper so a posted scroll takes effect before the assert.
            shadowOf(Looper.getMainLooper()).idle()
        }
        touch('W')
        assertEquals("W", activity.findViewById<TextView>(R.id.tv_char_dialog).text)
        val w = adapter.getPositionForSection('W'.code)
        assertEquals(w, list.firstVisiblePosition)
        touch('I')
        assertEquals(w, list.firstVisiblePosition)
    }

    @Test
    fun locationAsksBothLocationPermissions() {
        activity.findViewById<View>(R.id.tv_location).performClick()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun openingAsksForInterstitialSlot() {
        assertEquals("city_inter_ad", InterstitialAdHelper.lastSlot)
    }

    @Test
    fun sectionRules() {
        // Items are built from id, name and letter. The comparator sorts letters A to Z and puts
        // every "#" last.
        val models = listOf("#", "B", "A", "#", "C").mapIndexed { i, l -> SortModel("$i", "c$i", l) }
        val sorted = models.sortedWith(PinyinComparator()).map { it.letter }
        assertEquals(listOf("A", "B", "C", "#", "#"), sorted)
        assertEquals(-1, adapter.getPositionForSection('I'.code))
    }
}
