package br.com.velrerix.presentation.dallatix.pages.dallatix_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import share.ShareContent
import viewbinding.viewBinding

/**
 * A preach: its title, categories and text, share, add to my list, and the play position of its
 * media. Back hands the preach's progress to the screen that opened it.
 */
class DallatixDetailActivity : BaseActivity() {
    private val binding by viewBinding<DallatixDetailActivityBinding>(R.layout.dallatix_detail_activity)
    val viewModel: DallatixDetailViewModel by viewModel { parametersOf(intent.getIntExtra(DALLATIX_ID, 0)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setupToolbar(binding.toolbarDefault.toolbar)
        viewModel.detail.observe(this) { model -> model?.let { supportActionBar?.title = it.title } }
        viewModel.shareResultLive.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> (response.data as? ShareContent)?.let {
                    send(listOfNotNull(it.contentName, it.shareUrl).joinToString("\n"), it.contentName)
                }
                Status.ERROR -> Toast.makeText(this, R.string.share_error, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        viewModel.action.observe(this) { state ->
            if (state.action == DallatixDetailAction.ADD_TO_MY_LIST) state.eventText?.let { send(it, viewModel.detail.value?.title) }
        }
    }

    private fun send(text: String, title: String?) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), title))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().putExtra(DALLATIX_PERCENT, viewModel.detail.value?.percent ?: 0.0))
        super.onBackPressed()
    }

    companion object {
        const val PACK = "br.com.velrerix.presentation.dallatix.pages.dallatix_detail"
        const val DALLATIX_ID = "$PACK.dallatix_id"
        const val DALLATIX_PERCENT = "$PACK.dallatix_percent"

        fun start(activity: Activity, dallatixId: Int, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, DallatixDetailActivity::class.java).putExtra(DALLATIX_ID, dallatixId), requestCode)
        }
    }
}
