package com.quarilor.ui.token.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import com.quarilor.R
import com.quarilor.databinding.ActivityTokenBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.projects.activity.ProjectsActivity
import com.quarilor.ui.token.viewmodel.TokenViewModel

/**
 * Asks for a token of the user's token card when the server answers that a project's documents
 * need one. Closing with a valid token returns to the document list, which then reloads.
 */
class TokenActivity : BaseActivity<ActivityTokenBinding>(ActivityTokenBinding::class) {

    companion object {
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_PROJECT_ID = "projectId"

        /**
         * The message is the server's answer to the token request: the id of the token card.
         */
        fun getIntent(context: Context, message: String, projectId: Int): Intent {
            return Intent(context, TokenActivity::class.java)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_PROJECT_ID, projectId)
        }
    }

    private lateinit var viewModel: TokenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cardTokenId = intent.getStringExtra(EXTRA_MESSAGE) ?: ""
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)

        viewModel = ViewModelProvider(this, TokenViewModel.Factory(cardTokenId, projectId))
            .get(TokenViewModel::class.java)
        onViewModelReady(viewModel)

        viewModel.cardTokenIdLiveData.observe(this) { onCardTokenIdChanged(it) }
        viewModel.loginEnabledLiveData.observe(this) { binding.buttonLogIn.isEnabled = it }
        viewModel.tokenLiveData.observe(this) { onTokenChanged(it) }
        viewModel.messageLiveData.observe(this) { onShowMessage(it) }
        viewModel.navigationLiveData.observe(this) { onNavigationRequested(it) }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.token_title)

        binding.editTextToken.addTextChangedListener { viewModel.onTokenInputChanged(it?.toString() ?: "") }
        binding.buttonLogIn.setOnClickListener { viewModel.onLoginClicked() }
        binding.buttonRequestCard.setOnClickListener { viewModel.onRequestTokenCardClicked() }
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.isVisible = isLoading
    }

    private fun onCardTokenIdChanged(cardTokenId: String) {
        binding.textViewCardId.text = getString(R.string.token_cardId, cardTokenId)
    }

    /**
     * The field is only written when it differs, so the text watcher does not echo it back.
     */
    private fun onTokenChanged(token: String) {
        if (binding.editTextToken.text?.toString() != token) {
            binding.editTextToken.setText(token)
        }
    }

    private fun onShowMessage(message: TokenViewModel.Message) {
        when (message) {
            TokenViewModel.Message.TokenError -> showToast(R.string.token_error)
            TokenViewModel.Message.RequestCard -> showToast(R.string.token_requestCardSent)
        }
    }

    private fun onNavigationRequested(navigation: TokenViewModel.Navigation) {
        when (navigation) {
            TokenViewModel.Navigation.Close -> finish()
            TokenViewModel.Navigation.Projects -> {
                // Without a token the project's documents can't be shown, so leaving goes back to
                // the project list.
                startActivity(ProjectsActivity.getIntent(this))
                finish()
            }
        }
    }
}
