/*
 * Shows activity log entries in a RecyclerView and emits on the shared subject whenever the last
 * row is bound, so the owner can fetch another page; items only accumulate.
 */
package com.cyvafen.pesa.activitylog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import io.reactivex.subjects.PublishSubject

class ActivityLogAdapter(
        private val context: Context,
        private val loadNextPageIntentions: PublishSubject<Unit>
) : RecyclerView.Adapter<ActivityLogAdapter.Holder>() {

    private val items = ArrayList<ActivityLogItem>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder?, position: Int) {
        // Binding the last item requests the next page.
        if (position == items.size - 1) {
            loadNextPageIntentions.onNext(Unit)
        }
        holder?.view?.render(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int) = Holder(ActivityLogItemView(context))

    fun updateItems(list: List<ActivityLogItem>) {
        // Subtracting keeps only incoming items not equal to any already held, so passing the same
        // full list again appends nothing while new items keep their order.
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    class Holder(val view: ActivityLogItemView) : RecyclerView.ViewHolder(view)
}
