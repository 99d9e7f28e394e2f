/*
 * Keeps its own list of drawables: setItems replaces the whole list and refreshes every row, and
 * each row is an ImageView inflated from item_drawable that shows the drawable at its position.
 */
package images

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R

/** A list of pictures, each the width of the list. */
class DrawableAdapter : RecyclerView.Adapter<DrawableAdapter.ImageHolder>() {
    private val items = mutableListOf<Drawable>()

    fun setItems(drawables: List<Drawable>) {
        items.clear()
        items.addAll(drawables)
        // The whole list is swapped at once, so no item-level changes are computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_drawable, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.image.setImageDrawable(items[position])
    }

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
