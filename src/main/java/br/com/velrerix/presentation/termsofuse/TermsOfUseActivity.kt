/*
 * Lists the terms the user still has to accept and sends the acceptance. The view model's terms
 * LiveData rebuilds the list of links and sets the accept button's state. acceptState either
 * restarts the app from the splash and closes this screen, or reveals the error text.
 */
package br.com.velrerix.presentation.termsofuse

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.TermsOfUseActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.activity.BaseSplashActivity
import br.com.velrerix.presentation.base.extensions.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.bindingProperty

/**
 * The terms of use the user has still to accept, each a link to its text. Accepting them sends
 * their ids to the server and starts the app over from the splash, which holds while a term is
 * pending.
 */
class TermsOfUseActivity : BaseActivity() {
    private val binding: TermsOfUseActivityBinding by bindingProperty(R.layout.terms_of_use_activity)
    private val viewModel: TermsOfUseViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This lets the layout's data bindings follow LiveData for this activity's lifetime.
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbarDefault.toolbar)
        title = getString(R.string.terms_of_use_title)

        viewModel.terms.observe(this) { terms ->
            binding.termsList.removeAllViews()
            terms.forEach { term ->
                binding.termsList.addView(TextView(this).apply {
                    text = term.title
                    setTextColor(getColor(R.color.primary))
                    // Each link gets plain pixel padding of 24 above and below.
                    setPadding(0, 24, 0, 24)
                    setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(term.pathName))) }
                })
            }
            // With no terms left there is nothing to accept, so the button is off.
            binding.acceptButton.isEnabled = terms.isNotEmpty()
        }
        viewModel.acceptState.observe(this) { state ->
            when (state) {
                is UiState.Processed -> {
                    BaseSplashActivity.restartSplash(this)
                    // Finishing keeps this screen from staying behind the restarted splash.
                    finish()
                }
                is UiState.Error -> binding.errorMessage.visible()
                else -> Unit
            }
        }
        binding.acceptButton.setOnClickListener { viewModel.acceptTerms() }
        viewModel.loadTerms(force = true)
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, TermsOfUseActivity::class.java))
    }
}
