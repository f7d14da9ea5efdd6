/*
 * Base ListAdapter that diffs submitted lists with the given callback and shows each item's
 * toString in a row inflated from the subclass's layout, reporting clicks with the bound position
 * and item.
 */
package com.welsalia.base.arch.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class CommonAdapter<T : Any>(
    callback: DiffUtil.ItemCallback<T>,
    private val onItemClick: (Int, T) -> Unit
) : ListAdapter<T, RecyclerView.ViewHolder>(callback) {

    /**
     * 列表项布局，一个 TextView，显示 item 的 toString()
     */
    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row root is cast to TextView, so a layout with any other root throws
        // ClassCastException on bind.
        val item = getItem(position)
        (holder.itemView as TextView).text = item.toString()
        holder.itemView.setOnClickListener { onItemClick(position, item) }
    }
}
