/*
 * Shows CitySelectFragment as the whole content view and hands it the launching intent's extras,
 * which may be null.
 */
package com.galsavia.catshadowshowtickets

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.galsavia.catshadowshowtickets.module.home.CitySelectFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On restore the FragmentManager re-adds the fragment itself; skipping here avoids a
        // second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CitySelectFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
