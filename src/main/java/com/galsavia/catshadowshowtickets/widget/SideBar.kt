/*
 * An A-to-Z plus "#" index: while pressed or dragged, the touched row's letter shows in the
 * optional TextView and goes to the listener; lifting or cancelling hides the TextView.
 */
package com.galsavia.catshadowshowtickets.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 右侧字母索引条
 */
class SideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private var textView: TextView? = null
    private var listener: ((String) -> Unit)? = null

    fun setTextView(textView: TextView) {
        this.textView = textView
    }

    fun setOnTouchingLetterChangedListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowHeight = height.toFloat() / LETTERS.size
        // Each baseline is (row height + text size) / 2 below its row top; 540 px over 27 rows
        // gives 20 px rows, so 12 px text in row 0 draws at y 16.
        LETTERS.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, rowHeight * i + (rowHeight + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            textView?.visibility = GONE
        } else {
            // y is scaled to a row index and clamped, so a drag past either end still picks A or
            // "#"; y 530 of 540 px gives row 26, the "#".
            val letter = LETTERS[(event.y / height * LETTERS.size).toInt().coerceIn(0, LETTERS.size - 1)]
            textView?.text = letter
            textView?.visibility = VISIBLE
            listener?.invoke(letter)
        }
        return true
    }

    companion object {
        private val LETTERS = ('A'..'Z').map { it.toString() } + "#"
    }
}
