/*
 * Shows the signed-in user's profile and offers log-out. onViewCreated styles the contact rows,
 * fills in the version text and starts loadProfile. loadProfile fetches the user on the io
 * scheduler and delivers the result on the main thread to onProfileLoaded or onProfileError. Each
 * subscription is passed to addDisposable from BaseFragment. Log-out needs confirmation in a
 * dialog, then calls DataManager.logOut, and opens the login screen only when that succeeds.
 */
package com.quarilor.ui.main.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.FragmentProfileBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.setMatchingDrawableColor
import com.quarilor.images.ImageLoader
import com.quarilor.model.User
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.util.LogoutErrorDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfileFragment : BaseFragment<FragmentProfileBinding>(FragmentProfileBinding::class) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonLogOut.setOnClickListener { onLogOutClicked() }
        binding.textViewAddress.setMatchingDrawableColor()
        binding.textViewEmail.setMatchingDrawableColor()
        binding.textViewPhone.setMatchingDrawableColor()
        binding.textViewMobile.setMatchingDrawableColor()
        binding.textViewFax.setMatchingDrawableColor()
        binding.textViewVersion.text =
            getString(R.string.profile_version, "4.5.0", "405")

        loadProfile()
    }

    private fun loadProfile() {
        binding.viewLoading.root.visibility = View.VISIBLE

        val disposable = DataManager.getMyUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                onProfileLoaded(user)
            }, { throwable ->
                onProfileError(throwable)
            })
        // The subscription is handed to BaseFragment through addDisposable rather than being kept
        // in a field here.
        addDisposable(disposable)
    }

    private fun onProfileLoaded(user: User) {
        binding.viewLoading.root.visibility = View.GONE

        ImageLoader.loadCircleImage(binding.imageViewAvatar, user.imageUrl)
        binding.textViewName.text = user.name
        binding.textViewFunction.text = user.function
        binding.textViewAddress.text = user.address
        binding.textViewEmail.text = user.email
        binding.textViewPhone.text = user.phone
        binding.textViewMobile.text = user.mobile
        binding.textViewFax.text = user.fax

        // The function field is the only one checked with isNullOrEmpty; the others use isEmpty.
        // Any row with an empty value is collapsed, so a user whose fax is "" shows no fax row at
        // all.
        binding.textViewFunction.visibility = if (user.function.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.textViewAddress.visibility = if (user.address.isEmpty()) View.GONE else View.VISIBLE
        binding.textViewEmail.visibility = if (user.email.isEmpty()) View.GONE else View.VISIBLE
        binding.textViewPhone.visibility = if (user.phone.isEmpty()) View.GONE else View.VISIBLE
        binding.textViewMobile.visibility = if (user.mobile.isEmpty()) View.GONE else View.VISIBLE
        binding.textViewFax.visibility = if (user.fax.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onProfileError(throwable: Throwable) {
        binding.viewLoading.root.visibility = View.GONE

        // For a logged-out session the content layout stays as it is and the logout dialog is
        // shown instead. Every other error hides the content and shows the error text.
        if (throwable is LoggedOutException) {
            context?.let { LogoutErrorDialog.show(it) }
            return
        }

        binding.layoutContent.visibility = View.GONE
        binding.textViewError.visibility = View.VISIBLE
    }

    /**
     * logOut runs only from the positive button. The negative button has no listener and just
     * dismisses the dialog.
     */
    private fun onLogOutClicked() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle(R.string.profile_logOutConfirmationTitle)
                .setMessage(R.string.profile_logOutConfirmationMessage)
                .setPositiveButton(R.string.general_ok) { _, _ -> logOut() }
                .setNegativeButton(R.string.general_cancel, null)
                .show()
        }
    }

    private fun logOut() {
        binding.viewLoading.root.visibility = View.VISIBLE

        val disposable = DataManager.logOut()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoggedOut() }, {})
        addDisposable(disposable)
    }

    /**
     * The overlay is hidden before LoginActivity starts. This fragment does not finish its host
     * activity itself.
     */
    private fun onLoggedOut() {
        binding.viewLoading.root.visibility = View.GONE

        context?.let { context ->
            startActivity(LoginActivity.getIntent(context))
        }
    }

    companion object {

        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }
}
