/*
 * A generic base for quick adapters whose rows come from view bindings rather than from a layout
 * resource; subclasses supply the view holders.
 */
package app.adapter.binding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Base of the binding adapters: no row layout id (0), since the subclasses inflate a binding in
 * onCreateViewHolder.
 */
public abstract class BaseBindingAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseBindingAdapter() {
        super(0);
    }
}
