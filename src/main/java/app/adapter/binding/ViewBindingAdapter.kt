/*
 * Does the same as the data-binding adapter for plain view bindings: onCreateViewHolder gets an
 * inflater from the parent's context, asks the subclass for a binding for the view type, and wraps
 * it in a holder.
 */
package app.adapter.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ViewBindingAdapter<T, VB : ViewBinding> : BaseBindingAdapter<T, ViewBindingAdapter.ViewBindingViewHolder<VB>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = createViewBinding(inflater, parent, viewType)
        return ViewBindingViewHolder(binding)
    }

    /**
     * Called once for each new holder, and parent is passed so that layout params can resolve
     * against it.
     */
    abstract fun createViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): VB

    /**
     * The item view is the binding root, and viewBinding stays reachable when items are bound.
     */
    class ViewBindingViewHolder<VB : ViewBinding>(val viewBinding: VB) : BaseViewHolder(viewBinding.root)
}
