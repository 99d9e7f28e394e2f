/*
 * Feeds a RecyclerView with delete-account choices and inflates one of two row layouts for each
 * item, chosen by whether the choice is alternative. setItems replaces the contents and redraws
 * every row. getItemViewType, onCreateViewHolder and onBindViewHolder then agree on the view type
 * so that each row gets the matching holder. Both holders bind to the given lifecycle owner and
 * forward taps on their row to the shared DeleteChoiceListener.
 */
package app.ui.deleteaccount

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import bindable.BindableItem

import br.com.velrerix.databinding.AltChoiceItemBinding
import br.com.velrerix.databinding.ChoiceItemBinding

import deletechoice.DeleteAccountChoice

class DeleteChoicesAdapter(
    private var list: MutableList<DeleteAccountChoice>,
    private val viewLifecycleOwner: LifecycleOwner,
    private val deleteAccountChoicesViewAdapterListener: DeleteChoiceListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), BindableItem<List<DeleteAccountChoice>> {

    companion object {
        private const val FIRST_OPTION = 0
        private const val ALT_OPTION = 1
    }

    /**
     * Clears and refills the same list object the constructor received, then refreshes all rows,
     * because no per-item change is computed.
     */
    override fun setItems(data: List<DeleteAccountChoice>) {
        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }

    /**
     * Example: an item with isAlternative true yields 1, so onCreateViewHolder builds an
     * AltChoiceViewHolder for it.
     */
    override fun getItemViewType(position: Int) =
        if (list[position].isAlternative) ALT_OPTION else FIRST_OPTION

    override fun getItemCount() = list.size

    /**
     * For any given holder only one of the two safe casts succeeds, and the other is a no-op.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? DeleteChoiceViewHolder)?.bind(this.list[position], viewLifecycleOwner, deleteAccountChoicesViewAdapterListener)
        (holder as? AltChoiceViewHolder)?.bind(this.list[position], viewLifecycleOwner, deleteAccountChoicesViewAdapterListener)
    }

    /**
     * Any view type other than 0 falls through to the alternative layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            FIRST_OPTION -> DeleteChoiceViewHolder.create(parent)
            else -> AltChoiceViewHolder.create(parent)
        }

    class DeleteChoiceViewHolder(
        val binding: ChoiceItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DeleteAccountChoice, viewLifecycleOwner: LifecycleOwner, deleteAccountChoicesViewAdapterListener: DeleteChoiceListener) {
            binding.item = item
            // Gives the binding the owner it needs to observe lifecycle-aware values in the
            // layout.
            binding.lifecycleOwner = viewLifecycleOwner

            // The listener is reassigned on every bind, so a recycled row reports its current item
            // and not the one it showed before.
            binding.root.setOnClickListener { deleteAccountChoicesViewAdapterListener.onChoiceClick(item) }
        }

        companion object {
            fun create(parent: ViewGroup): DeleteChoiceViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Inflates the row without attaching it, because the RecyclerView attaches rows
                // itself.
                return DeleteChoiceViewHolder(
                    ChoiceItemBinding.inflate(layoutInflater, parent, false))
            }
        }
    }

    class AltChoiceViewHolder(
        val binding: AltChoiceItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DeleteAccountChoice, viewLifecycleOwner: LifecycleOwner, deleteAccountChoicesViewAdapterListener: DeleteChoiceListener) {
            binding.item = item
            binding.lifecycleOwner = viewLifecycleOwner

            binding.root.setOnClickListener { deleteAccountChoicesViewAdapterListener.onChoiceClick(item) }
        }

        companion object {
            fun create(parent: ViewGroup): AltChoiceViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                return AltChoiceViewHolder(
                    AltChoiceItemBinding.inflate(layoutInflater, parent, false))
            }
        }
    }
}
