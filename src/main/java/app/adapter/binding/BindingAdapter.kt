/*
 * Creates list view holders from data-binding objects: onCreateViewHolder takes an inflater from
 * the parent's context, lets the subclass build the binding, and wraps it in a holder.
 */
package app.adapter.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BindingAdapter<T, DB : ViewDataBinding> : BaseBindingAdapter<T, BindingAdapter.BindingViewHolder<DB>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<DB> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = createBinding(inflater, parent, viewType)
        return BindingViewHolder(binding)
    }

    /**
     * Subclasses pick the layout for each viewType here, and the returned binding's root becomes
     * the holder's item view.
     */
    abstract fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): DB

    /**
     * Keeps the binding on the holder so that bind code can reach its views and variables without
     * looking them up by id.
     */
    class BindingViewHolder<DB : ViewDataBinding>(val dataBinding: DB) : BaseViewHolder(dataBinding.root)
}
