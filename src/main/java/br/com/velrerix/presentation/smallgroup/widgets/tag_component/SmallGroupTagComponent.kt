/*
 * Renders a horizontal list of small group tags with spacing, plus a title that can be recolored
 * or hidden. Each call to setup builds a new adapter, sets a fresh horizontal layout manager and
 * adds a spacing decoration, then applies the flags. setupEmptyComponent reuses setup with a
 * single placeholder group and zero spacing.
 */
package br.com.velrerix.presentation.smallgroup.widgets.tag_component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.databinding.SmallGroupTagBinding
import app.ui.decoration.SmallGroupSpacingDecoration
import tag.SmallGroupTagAdapter

class SmallGroupTagComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var binding: SmallGroupTagBinding
    /**
     * Replaced on every setup call and handed to the RecyclerView.
     */
    private var adapter: SmallGroupTagAdapter? = null

    init {
        binding = SmallGroupTagBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setup(
        smallGroups: List<SmallGroup>,
        horizontalPadding: Int? = null,
        verticalPadding: Int? = null,
        exclusive: Boolean? = false,
        highlight: Boolean? = false,
        dark: Boolean? = false,
    ) {
        adapter = SmallGroupTagAdapter(smallGroups, highlight, exclusive)

        for (i in 0 until binding.rvSmallGroupTags.itemDecorationCount) {
            binding.rvSmallGroupTags.removeItemDecorationAt(i)
        }

        // Only true changes the title color, to on_surface; false or null leaves whatever color
        // the title already has.
        dark?.let {
            if (it) binding.smallGroupExclusiveComponentTitle.setTextColor(ContextCompat.getColor(context, R.color.on_surface))
        }

        binding.rvSmallGroupTags.apply {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)

            // A null padding falls back to a dimension resource, for example horizontalPadding
            // null uses padding_or_margin_normal truncated to an Int.
            addItemDecoration(
                SmallGroupSpacingDecoration(
                    horizontalPadding ?: context.resources.getDimension(R.dimen.padding_or_margin_normal).toInt(),
                    verticalPadding ?: context.resources.getDimension(R.dimen.padding_or_margin_small).toInt(),
                    0
                )
            )

            // The qualifier is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own adapter.
            this.adapter = this@SmallGroupTagComponent.adapter
        }

        // Setup only ever hides the title here and never makes it visible, so a later call with
        // exclusive false leaves a hidden title hidden.
        exclusive?.let {
            if (it) binding.smallGroupExclusiveComponentTitle.gone()
        }
    }

    fun setupEmptyComponent(exclusive: Boolean? = false) {
        // Shows one placeholder SmallGroup with empty fields and no spacing. Highlight and dark
        // keep their false defaults.
        setup(
            smallGroups = listOf(
                SmallGroup(null, "", null, null)
            ),
            horizontalPadding = 0,
            verticalPadding = 0,
            exclusive = exclusive
        )
    }
}
