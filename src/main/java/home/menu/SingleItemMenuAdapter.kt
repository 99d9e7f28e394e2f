/*
 * Shows every menu item in one layout. The rows bind the same way as in the grid adapter, without
 * position-based view types. Each row gets its item, this adapter as the LiveActiveListener, and
 * the view lifecycle owner, so all rows observe the one liveActiveData flag. setItems swaps the
 * backing list and refreshes every row. setLiveActive pushes a new value to all bound rows.
 */
package home.menu

import bindable.BindableItem
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.presentation.home.model.MenuItemModel
import br.com.velrerix.databinding.SingleMenuItemBinding

class SingleItemMenuAdapter(
    private val context: Context,
    private val viewLifecycleOwner: LifecycleOwner,
    list: List<MenuItemModel>
) : RecyclerView.Adapter<SingleItemMenuAdapter.SingleItemMenuHolder>(), BindableItem<List<MenuItemModel>>, LiveActiveListener {

    private var items: List<MenuItemModel> = list

    /**
     * Initial value is false. A single instance is shared by every row bound through this adapter.
     */
    private val liveActiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun getLiveActive(): LiveData<Boolean> = liveActiveData

    /**
     * Assigns value directly, so it must run on the main thread.
     */
    override fun setLiveActive(isActive: Boolean) {
        liveActiveData.value = isActive
    }

    /**
     * Full refresh with notifyDataSetChanged, because individual changes are not tracked.
     */
    override fun setItems(data: List<MenuItemModel>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Passes this adapter, qualified by its label, as the listener so that all rows watch the same
     * flag.
     */
    override fun onBindViewHolder(holder: SingleItemMenuHolder, position: Int) =
        holder.bind(
            context = context,
            viewLifecycleOwner = viewLifecycleOwner,
            isLiveActiveListener = this@SingleItemMenuAdapter,
            item = items[position],
        )

    /**
     * viewType is ignored because there is only one row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemMenuHolder =
        SingleItemMenuHolder.create(parent)

    class SingleItemMenuHolder(private val binding: SingleMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            context: Context,
            viewLifecycleOwner: LifecycleOwner,
            isLiveActiveListener: LiveActiveListener,
            item: MenuItemModel
        ) {
            binding.item = item
            binding.liveActiveListener = isLiveActiveListener
            // Without a lifecycle owner the binding would not observe the listener's LiveData.
            binding.lifecycleOwner = viewLifecycleOwner
        }

        companion object {

            fun create(parent: ViewGroup): SingleItemMenuHolder {
                val binding = SingleMenuItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SingleItemMenuHolder(binding)
            }
        }
    }
}
