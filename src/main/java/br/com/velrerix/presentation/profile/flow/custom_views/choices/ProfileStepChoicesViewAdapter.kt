/*
 * Binds a list of choice items to RecyclerView rows. Each row's binding gets its item and the
 * lifecycle owner. A click on the row root is passed to the listener along with that item. The
 * adapter keeps the list it was given and has no way to replace it, so the items it shows are
 * fixed when it is built.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.choices

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.ProfileStepChoiceItemBinding

class ProfileStepChoicesViewAdapter(
    private val items: List<ProfileStepChoiceItem>,
    private val viewLifecycleOwner: LifecycleOwner,
    private val profileStepChoicesViewAdapterListener: ProfileStepChoiceListener
) : RecyclerView.Adapter<ProfileStepChoicesViewAdapter.ChoiceViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Binding a recycled holder replaces both its item and its click listener, so a reused row
     * never reports the item it showed before.
     */
    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) =
        holder.bind(items[position], viewLifecycleOwner, profileStepChoicesViewAdapterListener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder =
        ChoiceViewHolder.create(parent)

    class ChoiceViewHolder(val binding: ProfileStepChoiceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ChoiceViewHolder {
                // attachToParent is false because RecyclerView adds the row to the parent itself.
                return ChoiceViewHolder(
                    ProfileStepChoiceItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        fun bind(
            item: ProfileStepChoiceItem,
            viewLifecycleOwner: LifecycleOwner,
            profileStepChoicesViewAdapterListener: ProfileStepChoiceListener
        ) {
            binding.item = item
            // With a lifecycle owner set, LiveData used in the row layout updates while the owner
            // is active.
            binding.lifecycleOwner = viewLifecycleOwner

            binding.root.setOnClickListener {
                profileStepChoicesViewAdapterListener.onChoiceSelected(item)
            }
        }
    }
}
