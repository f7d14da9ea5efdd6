/*
 * Hand-built binding that finds the city-select screen's views once, in its constructor, and
 * exposes them as properties; inflate() inflates the layout and wraps it.
 */
package com.galsavia.catshadowshowtickets.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.catshadowshowtickets.R
import com.galsavia.catshadowshowtickets.module.home.CitySelectFragment
import com.galsavia.catshadowshowtickets.module.home.viewModel.CitySelectViewModel
import com.galsavia.catshadowshowtickets.widget.SideBar

/**
 * Written by hand in place of the class data binding generates from res/layout/fragment_city_select.xml.
 */
class FragmentCitySelectBinding(root: View) : ViewDataBinding(root) {
    /**
     * Each lookup runs at construction, and an id missing from the inflated view makes the
     * non-null property throw.
     */
    val listview: ListView = root.findViewById(R.id.listview)
    val sidebar: SideBar = root.findViewById(R.id.sidebar)
    val tvCharDialog: TextView = root.findViewById(R.id.tv_char_dialog)
    val hotRecyclerview: RecyclerView = root.findViewById(R.id.hot_recyclerview)
    val etKeyword: EditText = root.findViewById(R.id.et_keyword)
    val tvLocation: TextView = root.findViewById(R.id.tv_location)
    /**
     * These start as null; nothing in this class reads or sets them.
     */
    var viewModel: CitySelectViewModel? = null
    var page: CitySelectFragment? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentCitySelectBinding(inflater.inflate(R.layout.fragment_city_select, parent, attachToParent))
    }
}
