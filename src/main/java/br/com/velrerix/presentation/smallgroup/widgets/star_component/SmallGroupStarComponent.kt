/*
 * Inflates a small group star layout and, once given a list item, makes taps on it open the
 * exclusive content bottom sheet. Nothing is clickable until setOnClickListener is called with an
 * item.
 */
package br.com.velrerix.presentation.smallgroup.widgets.star_component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import br.com.velrerix.databinding.SmallGroupStarBinding
import star.ListItem

@SuppressLint("ViewConstructor")
class SmallGroupStarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var binding: SmallGroupStarBinding

    init {
        binding = SmallGroupStarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * This is an overload that takes a ListItem rather than a View.OnClickListener. Each tap
     * builds a fresh ExclusiveContentFragment and shows it on the item owner's
     * supportFragmentManager under a fixed tag.
     */
    fun setOnClickListener(starComponentItem: ListItem) {
        binding.root.setOnClickListener {
            ExclusiveContentFragment.newInstance().show(
                starComponentItem.owner.supportFragmentManager,
                "ExclusiveContentFragment"
            )
        }
    }
}
