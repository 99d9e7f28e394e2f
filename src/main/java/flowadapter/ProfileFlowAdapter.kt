/*
 * Shows the profile sections in a RecyclerView, each item bound from a ProfileFlowStepMapper that
 * supplies its texts, action label and step rows, and whose own methods run when the action or a
 * step's status is tapped. A row's step views are rebuilt inside its steps container on every
 * bind. Across list updates, items are matched by their flow description and their contents are
 * always treated as changed, so every matched item is rebound each time a list is submitted.
 */
package flowadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.ItemProfileFlowBinding
import br.com.velrerix.databinding.ItemProfileFlowStepBinding
import profile.flow.ProfileFlowStepMapper

/**
 * The sections of the profile home, each with its steps' rows. A tap on the section's action
 * starts its flow; a tap on a step's status starts the flow at that step.
 */
internal class ProfileFlowAdapter : ListAdapter<ProfileFlowStepMapper, ProfileFlowAdapter.ViewHolder>(Diff) {

    /** The section whose flow has [section] as its section name, if it is listed. */
    fun findMapper(section: String): ProfileFlowStepMapper? = currentList.firstOrNull { it.getFlowDescription() == section }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemProfileFlowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(private val binding: ItemProfileFlowBinding) : RecyclerView.ViewHolder(binding.root) {
        // A recycled holder gets new click listeners on each bind, so taps always reach the mapper
        // bound last.
        fun bind(mapper: ProfileFlowStepMapper) {
            val context = binding.root.context
            binding.flowSubtitle.text = mapper.getFlowSubtitle()
            binding.flowProgress.text = mapper.getProgressText(context)
            binding.flowAction.setText(mapper.getActionLabelRes())
            binding.flowAction.setOnClickListener { mapper.startFlow() }
            // Drops the step rows of whatever mapper this holder showed before; without it, rows
            // would pile up on each rebind.
            binding.steps.removeAllViews()
            // Each step inflates a row already attached to the steps container, so no addView call
            // follows.
            mapper.buildStepItems(context).forEach { step ->
                val row = ItemProfileFlowStepBinding.inflate(LayoutInflater.from(context), binding.steps, true)
                row.stepTitle.text = step.title
                row.stepText.text = step.text
                // Text, background and text colour all come from the resources of the step's
                // status.
                row.stepStatus.setText(step.status.textRes)
                row.stepStatus.setBackgroundResource(step.status.drawableRes)
                row.stepStatus.setTextColor(ContextCompat.getColor(context, step.status.colorRes))
                row.stepStatus.setOnClickListener { step.onClick() }
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ProfileFlowStepMapper>() {
        /**
         * Identity is the flow description, the same key findMapper searches by.
         */
        override fun areItemsTheSame(oldItem: ProfileFlowStepMapper, newItem: ProfileFlowStepMapper) =
            oldItem.getFlowDescription() == newItem.getFlowDescription()

        /**
         * Always false, so DiffUtil rebinds every matched item instead of comparing the mappers'
         * contents.
         */
        override fun areContentsTheSame(oldItem: ProfileFlowStepMapper, newItem: ProfileFlowStepMapper) = false
    }
}
