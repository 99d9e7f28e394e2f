/*
 * Shows a vertical list of images whose drawable resource names arrive in the launching intent.
 * start copies the names into an intent extra. onCreate sets up the toolbar and content view, then
 * loadDrawables turns each name into a drawable. setupRecyclerView then passes the collected list
 * to the adapter, so loading has to finish before the list is set up.
 */
package br.com.velrerix.presentation.donation.bankaccount

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityBankAccountBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import app.ui.decoration.EdgeSpacingDecoration
import images.DrawableAdapter
import util.getResourceIdentifier
import viewbinding.viewBinding

class BankAccountActivity : BaseActivity() {

    private val binding by viewBinding<ActivityBankAccountBinding>(R.layout.activity_bank_account)

    var drawables = mutableListOf<Drawable>()

    val adapter = DrawableAdapter()

    private fun loadDrawables() {
        // The names come from the string list extra that start writes under DRAWABLE_LIST_NAME.
        val drawableList = intent?.getStringArrayListExtra(DRAWABLE_LIST_NAME) as ArrayList<String>

        drawableList.forEach {
            val id = getResourceIdentifier(applicationContext, it, "drawable")
            // An id of 0 counts as no match and the name is skipped. A null drawable is also
            // dropped, so drawables can end up shorter than the name list.
            if(id != 0) {
                ContextCompat.getDrawable(applicationContext, id)?.let { drawable ->
                    drawables.add(drawable)
                }
            }
        }
    }

    private fun setupRecyclerView() = with(binding.rvImages) {
        // The qualifier is needed because inside with(rvImages) a bare adapter would mean the
        // RecyclerView's own property.
        adapter = this@BankAccountActivity.adapter
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addItemDecoration(EdgeSpacingDecoration(resources.getDimension(R.dimen.padding_or_margin_normal).toInt()))

        // Items are set once. Drawables added to the list later are not pushed to the adapter by
        // this code.
        this@BankAccountActivity.adapter.setItems(drawables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar(binding.toolbarDefault.toolbar)

        setContentView(binding.root)

        loadDrawables()
        setupRecyclerView()
    }

    companion object {
        fun start(activity: Activity, drawableNameList: List<String>) {
            val intent = Intent(activity, BankAccountActivity::class.java).apply {
                // The names are copied into a new ArrayList because putStringArrayListExtra
                // accepts only an ArrayList.
                putStringArrayListExtra(DRAWABLE_LIST_NAME, ArrayList<String>().apply { addAll(drawableNameList) })
            }

            activity.startActivity(intent)
        }

        private const val DRAWABLE_LIST_NAME = "DRAWABLE_LIST_NAME"
    }
}
