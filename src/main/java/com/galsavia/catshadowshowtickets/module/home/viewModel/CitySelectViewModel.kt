/*
 * Supplies the city list for city selection by parsing a JSON array asset into CityBean objects
 * handed to a callback.
 */
package com.galsavia.catshadowshowtickets.module.home.viewModel

import android.app.Application
import android.os.Bundle
import com.galsavia.catshadowshowtickets.data.bean.CityBean
import com.welsalia.base.arch.BaseViewModel
import org.json.JSONArray

class CitySelectViewModel(val arguments: Bundle?, private val app: Application) : BaseViewModel() {

    /**
     * 城市列表，来自 assets/city.json
     */
    fun getCityList(success: (List<CityBean>) -> Unit) {
        // Read and parsed on the calling thread before success runs; a missing file, or an element
        // lacking cityId, cityName or an integer ishot, throws instead.
        val array = JSONArray(app.assets.open("city.json").bufferedReader().use { it.readText() })
        success((0 until array.length()).map {
            val city = array.getJSONObject(it)
            CityBean(city.getString("cityId"), city.getString("cityName"), city.getInt("ishot"))
        })
    }
}
