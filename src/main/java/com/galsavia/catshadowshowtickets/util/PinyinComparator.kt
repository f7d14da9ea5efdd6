/*
 * Orders SortModel items by group letter for an indexed list, putting the "#" group after all
 * others.
 */
package com.galsavia.catshadowshowtickets.util

import com.galsavia.catshadowshowtickets.data.bean.SortModel

/**
 * 按分组字母排序，"#" 排在最后
 */
class PinyinComparator : Comparator<SortModel> {
    override fun compare(o1: SortModel, o2: SortModel): Int = when {
        o1.letter == o2.letter -> 0
        o1.letter == "#" -> 1
        o2.letter == "#" -> -1
        else -> o1.letter.compareTo(o2.letter)
    }
}
