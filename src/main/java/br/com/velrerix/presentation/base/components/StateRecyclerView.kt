package br.com.velrerix.presentation.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import recycler.ErrorStateConfig

/**
 * A list with its loading, error and empty states: [recyclerView] shows the rows, a progress bar the
 * loading, the error row its message and retry, and the empty view shows when loading ends with no rows.
 */
class StateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    private val progress = ProgressBar(context)
    private val errorView: View = LayoutInflater.from(context).inflate(R.layout.state_recycler_error, this, false)
    private val emptyView: View = LayoutInflater.from(context).inflate(R.layout.state_recycler_empty, this, false)
    private var onEmptyInflate: ((View) -> Unit)? = null

    var layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager
        set(value) { recyclerView.layoutManager = value }

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) { recyclerView.adapter = value }

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(errorView)
        addView(emptyView)
        progress.visibility = GONE
        errorView.visibility = GONE
        emptyView.visibility = GONE
    }

    fun setOnErrorInflate(config: ErrorStateConfig) {
        errorView.requireViewById<TextView>(R.id.txt_error).text = config.message
        errorView.requireViewById<Button>(R.id.btn_retry).setOnClickListener { config.retry() }
    }

    /** Hands the error view to [inflate] (its retry button taps the view). */
    fun setOnErrorInflate(inflate: (View) -> Unit) {
        errorView.requireViewById<Button>(R.id.btn_retry).setOnClickListener { errorView.performClick() }
        inflate(errorView)
    }

    fun setOnEmptyInflate(inflate: (View) -> Unit) {
        onEmptyInflate = inflate
        inflate(emptyView)
    }

    fun showLoading() {
        emptyView.visibility = GONE
        errorView.visibility = GONE
        progress.visibility = VISIBLE
    }

    /** Ends the loading; with an empty view set and no rows, the empty view shows. */
    fun hideLoading() {
        progress.visibility = GONE
        val empty = onEmptyInflate != null && (adapter?.itemCount ?: 0) == 0
        emptyView.visibility = if (empty) VISIBLE else GONE
    }

    fun showError() {
        progress.visibility = GONE
        errorView.visibility = VISIBLE
    }

    fun hideError() {
        errorView.visibility = GONE
    }
}
