/*
 * Adapts TextWatcher to a one-method listener: only onTextChanged is forwarded, with the current
 * text, and the before and after callbacks do nothing.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher

class SimpleTextWatcher(private val listener: OnTextChangedListener) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = listener.onTextChanged(s)

    override fun afterTextChanged(s: Editable?) {}

    interface OnTextChangedListener {
        fun onTextChanged(sequence: CharSequence?)
    }
}
