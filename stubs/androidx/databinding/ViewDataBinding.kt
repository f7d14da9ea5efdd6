/*
 * Stand-in for the data-binding runtime's ViewDataBinding, which is not served here: only the members
 * this app uses (the root view and the lifecycle owner). Binding expressions are not evaluated.
 */
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    var lifecycleOwner: LifecycleOwner? = null
}
