/*
 * Runs the launcher activity and prints what it shows. First comes the keyword hint with the
 * location text, then hot cities four per line, then the list with each visible letter header
 * above its indented city names. It passes only if both the grid and the list have entries.
 */
package com.galsavia.catshadowshowtickets

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The program's start: runs the launcher activity under Robolectric and prints what the screen shows.
 * mvn -q test -Dtest=ProgramStart
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {
    @After
    fun tearDown() {
        // Koin's context is global, so it is stopped after the run.
        stopKoin()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val keyword = activity.findViewById<EditText>(R.id.et_keyword)
        println("[${keyword.hint}]  ${activity.findViewById<TextView>(R.id.tv_location).text}")
        val grid = activity.findViewById<RecyclerView>(R.id.hot_recyclerview)
        // childCount counts only the grid cells that are laid out.
        val hot = (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text }
        hot.chunked(4).forEach { println(it.joinToString("  ")) }
        val list = activity.findViewById<ListView>(R.id.listview)
        for (i in 0 until list.adapter.count) {
            val row = list.adapter.getView(i, null, list)
            val letter = row.findViewById<TextView>(R.id.tv_letter)
            if (letter.visibility == View.VISIBLE) println(letter.text)
            println("    " + row.findViewById<TextView>(R.id.tv_name).text)
        }
        assertTrue(hot.isNotEmpty() && list.adapter.count > 0)
    }
}
