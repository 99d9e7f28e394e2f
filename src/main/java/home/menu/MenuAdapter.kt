/*
 * Backs a menu RecyclerView in which every row receives the same item model, the adapter itself as
 * its LiveActiveListener, and the owner's lifecycle. Which layout a row gets depends on its
 * position and the total count. getItemViewType picks a number from 1 to 6, and onCreateViewHolder
 * then inflates the featured layout for 1 or 2 and the regular layout otherwise. Every bound row
 * observes the single liveActiveData flag through its data binding, so one setLiveActive call
 * reaches all visible rows.
 */
package home.menu

import bindable.BindableItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.presentation.home.model.MenuItemModel
import br.com.velrerix.databinding.FeaturedMenuBinding
import br.com.velrerix.databinding.MenuItemBinding

class MenuAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    list: List<MenuItemModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), BindableItem<List<MenuItemModel>>, LiveActiveListener {

    private var items: List<MenuItemModel> = list

    /**
     * Starts as false and is shared by all rows. It is written through setLiveActive and read
     * through getLiveActive.
     */
    private val liveActiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun getLiveActive(): LiveData<Boolean> = liveActiveData

    override fun setLiveActive(isActive: Boolean) {
        liveActiveData.value = isActive
    }

    /**
     * Maps a position onto a fixed repeating cycle of six values: positions 0 to 5 give 2, 3, 5,
     * 4, 1, 6, and position 6 starts over at 2. Only the values 1 and 2 lead to the featured
     * layout.
     */
    private fun getSpanSize(position: Int): Int {
        return when (position % 6) {
            0 -> 2
            1 -> 3
            2 -> 5
            3 -> 4
            4 -> 1
            else -> 6
        }
    }

    /**
     * The tail of the list is rewritten depending on itemCount % 3. With 7 items (remainder 1),
     * positions 0 to 2 follow the cycle as 2, 3, 5, and positions 3 to 6 become 4, 3, 6, 5. With 5
     * items (remainder 2), positions 3 and 4 become 6 and 5. With 2 items, the types are 6 and 5.
     * With a single item, its only row falls through to 5.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (itemCount % 3) == 0 -> getSpanSize(position)
            (itemCount % 3) == 1 -> when {
                position < itemCount - 4  -> getSpanSize(position)
                position == itemCount - 4 -> 4
                position == itemCount - 3 -> 3
                position == itemCount - 2 -> 6
                else -> 5
            }
            else -> when {
                position < itemCount - 2 -> getSpanSize(position)
                position == itemCount - 2 -> 6
                else -> 5
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row, because no diff is computed.
     */
    override fun setItems(data: List<MenuItemModel>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Both holders bind identically, and the layout is chosen only by the holder type that
     * onCreateViewHolder built.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FeaturedMenuHolder -> holder.bind(viewLifecycleOwner, this, items[position])
            is MenuItemHolder -> holder.bind(viewLifecycleOwner, this, items[position])
        }
    }

    /**
     * viewType is the value from getItemViewType, so the two layouts are decided by the position
     * rules above.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1, 2 -> FeaturedMenuHolder.create(parent)
            else -> MenuItemHolder.create(parent)
        }

    class FeaturedMenuHolder(private val binding: FeaturedMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            viewLifecycleOwner: LifecycleOwner,
            isLiveActiveListener: LiveActiveListener,
            item: MenuItemModel
        ) {
            // Setting lifecycleOwner lets the binding's LiveData expressions update the row while
            // the owner is active.
            binding.item = item
            binding.liveActiveListener = isLiveActiveListener
            binding.lifecycleOwner = viewLifecycleOwner
        }

        companion object {
            fun create(parent: ViewGroup): FeaturedMenuHolder {
                val binding = FeaturedMenuBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return FeaturedMenuHolder(binding)
            }
        }
    }

    class MenuItemHolder(private val binding: MenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            viewLifecycleOwner: LifecycleOwner,
            isLiveActiveListener: LiveActiveListener,
            item: MenuItemModel
        ) {
            binding.item = item
            binding.liveActiveListener = isLiveActiveListener
            binding.lifecycleOwner = viewLifecycleOwner
        }

        companion object {
            fun create(parent: ViewGroup): MenuItemHolder {

                val binding = MenuItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MenuItemHolder(binding)
            }
        }
    }
}
