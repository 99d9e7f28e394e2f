package br.com.velrerix.presentation.base.components

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes

/** A tab of a [CategoryButtons] strip: its text given as is or as a resource. */
data class CategoryButtonItem(val id: Long, val label: String? = null, @StringRes val labelStringRes: Int? = null) {
    val value: Long get() = id
}

/** A row of category tabs; the selected one is disabled, a tap selects another and reports it. */
class CategoryButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var listener: ((CategoryButtonItem) -> Unit)? = null
    private var items = emptyList<CategoryButtonItem>()
    private var selected = 0

    fun setItems(items: List<CategoryButtonItem>, selected: Int) {
        this.items = items
        this.selected = selected
        removeAllViews()
        items.forEachIndexed { index, item ->
            addView(Button(context).apply {
                text = item.label ?: item.labelStringRes?.let { context.getString(it) }
                isEnabled = index != selected
                setOnClickListener { _ ->
                    for (i in 0 until childCount) getChildAt(i).isEnabled = i != index
                    this@CategoryButtons.selected = index
                    listener?.invoke(item)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** Adds the tabs of [list] not shown yet after those shown, keeping the selected one. */
    fun setCategories(list: List<CategoryButtonItem>) {
        setItems(items + list.filter { item -> items.none { it.id == item.id } }, selected)
    }

    fun setOnClickListener(listener: (CategoryButtonItem) -> Unit) {
        this.listener = listener
    }
}
