/*
 * City row; as a data class, its equality covers cityId, cityName and ishot together.
 */
package com.galsavia.catshadowshowtickets.data.bean

data class CityBean(val cityId: String, val cityName: String, val ishot: Int) {
    // 列表项显示的文字（同 ArrayAdapter 的规则）
    override fun toString() = cityName
}
