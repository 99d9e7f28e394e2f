/*
 * Lists profile observations in two row layouts chosen by the sender. Rows whose from equals
 * "user" use the user layout and show the stored userName. All other rows use the church layout
 * and show a label taken from string resources. setObservations replaces the list together with
 * the name, and addObservation appends one entry with an insertion animation. Both holders fill
 * the name, message and formatted date in the same way.
 */
package profile.observations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.member_profile.Observation
import br.com.velrerix.databinding.ChurchObservationBinding
import br.com.velrerix.databinding.UserObservationBinding
import formatter.DateFormatter

class ObservationAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Internal mutable copy, so the caller's list is never held directly.
     */
    private val observations = ArrayList<Observation>()
    /**
     * Used only for user rows, and is null until setObservations provides it.
     */
    private var userName: String? = null

    override fun getItemCount(): Int =
        observations.size

    /**
     * The value 0 selects the user layout and 1 the church layout. Only an exact, case-sensitive
     * "user" counts as user; anything else, including an empty value, is treated as church.
     */
    override fun getItemViewType(position: Int): Int =
        if (observations[position].from != "user") 1
        else 0

    fun addObservation(item: Observation) {
        observations.add(item)
        // The notified position is whatever indexOf reports for the item just added.
        notifyItemInserted(observations.indexOf(item))
    }

    /**
     * Clears and refills the list and then updates the name, so both change together before one
     * full refresh.
     */
    fun setObservations(items: List<Observation>, userName: String?) {
        observations.clear()
        observations.addAll(items)
        this.userName = userName
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Church rows show the resource label instead of userName. It is resolved from the row's
        // own context at bind time.
        if (holder is ChurchObservationHolder) {
            val ctx = holder.itemView.context

            val churchName = ctx.getString(R.string.profile_home_options_church)
            holder.bind(observations[position], churchName)
        }

        if (holder is UserObservationHolder)
            holder.bind(observations[position], userName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> UserObservationHolder.create(parent)
            else -> ChurchObservationHolder.create(parent)
        }

    class ChurchObservationHolder(
        private val binding: ChurchObservationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Despite the parameter name, the adapter passes the church label here.
         */
        fun bind(item: Observation, userName: String?) {
            binding.userNameView.text = userName
            binding.observationView.text = item.message
            // The date text depends on the row's context, for example its locale-specific
            // resources.
            binding.dateView.text = DateFormatter.format(item.datetime, binding.root.context)
        }

        companion object {
            fun create(parent: ViewGroup): ChurchObservationHolder {
                val binding = ChurchObservationBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return ChurchObservationHolder(binding)
            }
        }
    }

    class UserObservationHolder(
        private val binding: UserObservationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Observation, userName: String?) {
            binding.userNameView.text = userName
            binding.observationView.text = item.message
            binding.dateView.text = DateFormatter.format(item.datetime, binding.root.context)
        }

        companion object {
            fun create(parent: ViewGroup): UserObservationHolder {
                val binding = UserObservationBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return UserObservationHolder(binding)
            }
        }
    }

}
