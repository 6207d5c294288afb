/*
 * Shows the sign-in screen with the server field prefilled from preferences; a button reveals that
 * field for editing. Tapping log in trims the server, shows a loading overlay and subscribes to
 * DataManager.logIn. On success the overlay is hidden and the projects screen starts; on failure a
 * general error toast appears. AppAuthHelper is registered in onCreate, before any click can start
 * a sign-in, and the subscription goes to addDisposable.
 */
package com.quarilor.ui.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.quarilor.R
import com.quarilor.databinding.LayoutLoginContentBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.projects.activity.ProjectsActivity
import com.quarilor.util.AppAuthHelper
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lets the user pick the server and sign in to it in the browser (through [AppAuthHelper]).
 */
class LoginActivity : BaseActivity<LayoutLoginContentBinding>(null) {

    companion object {

        /**
         * Returns an intent starting the login screen as the only screen of the task, as it is
         * also opened after a logout.
         *
         * @param context used context.
         */
        fun getIntent(context: Context): Intent =
            Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content layout is a <merge>, so it is inflated into a container set here.
        val container = FrameLayout(this)
        setContentView(container)
        // binding is assigned here, before the listeners below can read it.
        binding = LayoutLoginContentBinding.inflate(layoutInflater, container)

        // The browser round trip of the sign-in starts from this screen.
        AppAuthHelper.register(this)

        binding.editTextServer.setText(PreferencesHelper.getServer())
        binding.buttonChangeServer.setOnClickListener { onChangeServerClicked() }
        binding.buttonLogIn.setOnClickListener { onLogInClicked() }
    }

    private fun onChangeServerClicked() {
        // The change button hides itself and reveals the edit field; nothing in this screen hides
        // the field again.
        binding.buttonChangeServer.visibility = View.GONE
        binding.layoutEditTextServer.visibility = View.VISIBLE
        UiUtils.showKeyboard(binding.editTextServer)
    }

    private fun onLogInClicked() {
        // Trimmed so that spaces around the typed server never reach logIn; an empty field is
        // passed on as an empty string.
        val server = binding.editTextServer.text.toString().trim()
        UiUtils.hideKeyboard(this)
        binding.viewLoading.root.visibility = View.VISIBLE

        // AppAuth answers on the main thread; the user fetch after it is moved back to io.
        val disposable = DataManager.logIn(server, Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLoggedIn, ::onLogInFailed)
        addDisposable(disposable)
    }

    private fun onLoggedIn() {
        binding.viewLoading.root.visibility = View.GONE
        // The login screen is not finished here, unlike OnboardingActivity, which finishes after
        // starting the next screen.
        startActivity(ProjectsActivity.getIntent(this))
    }

    private fun onLogInFailed(throwable: Throwable) {
        binding.viewLoading.root.visibility = View.GONE
        // The throwable is not inspected; every failure shows the same general message.
        showToast(R.string.general_error)
    }
}
