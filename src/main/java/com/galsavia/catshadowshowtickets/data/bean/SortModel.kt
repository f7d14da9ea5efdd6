package com.galsavia.catshadowshowtickets.data.bean

/**
 * letter: 所在分组的字母，A-Z 或 "#"
 */
class SortModel(val id: String, val name: String, val letter: String)
