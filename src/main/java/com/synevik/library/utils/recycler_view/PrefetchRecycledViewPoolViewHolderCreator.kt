/*
 * Wraps a PrefetchRecycledViewPool as a (ViewHolder, Long) function, so each invocation forwards
 * both arguments unchanged to its putViewFromCreator.
 */
package com.synevik.library.utils.recycler_view

import androidx.recyclerview.widget.RecyclerView

internal class PrefetchRecycledViewPoolViewHolderCreator(
    private val receiver: PrefetchRecycledViewPool
) : (RecyclerView.ViewHolder, Long) -> Unit {

    override fun invoke(viewHolder: RecyclerView.ViewHolder, time: Long) {
        receiver.putViewFromCreator(viewHolder, time)
    }
}
