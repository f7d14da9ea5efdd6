/*
 * Binds a list of SortModel items to list rows, showing each item's name and, above it, its
 * letter. The letter shows only on the first row whose letter starts with the same character, so
 * rows of one group that are separated from that first row get no letter.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.galsavia.catshadowshowtickets.R
import com.galsavia.catshadowshowtickets.data.bean.SortModel

/**
 * 按字母分组的城市列表，每组第一个城市上方显示字母
 */
class SortCityAdapter(private val context: Context, private val list: List<SortModel>) : BaseAdapter() {
    override fun getCount() = list.size

    override fun getItem(position: Int): SortModel = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled row when one is offered. The letter's visibility is set on every call,
        // so a reused row does not keep the state it had before.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_city_sort, parent, false)
        val model = list[position]
        view.findViewById<TextView>(R.id.tv_letter).apply {
            text = model.letter
            // Example: with letters A, A and B, row 1 finds index 0 for 'A' and hides its letter,
            // while row 2 finds index 2 for 'B' and shows it. An empty letter throws at letter[0].
            visibility = if (position == getPositionForSection(model.letter[0].code)) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.tv_name).text = model.name
        return view
    }

    /**
     * section: 字母的字符码；返回该字母第一个城市的位置，没有则 -1
     */
    fun getPositionForSection(section: Int) = list.indexOfFirst { it.letter[0].code == section }
}
