/*
 * Renders the multi-factor prompt dialog, whose state lives in MfaDialogViewModel. The ViewModel
 * is created in onCreate. onViewCreated sizes the window, passes the ViewModel to
 * onViewModelReady, observes four LiveData streams, and wires the four buttons back to ViewModel
 * handlers. Two of the streams drive loading spinners on the setup and logout buttons, one toggles
 * the click overlay, and one carries navigation. A Close request dismisses the dialog, and a Login
 * request starts LoginActivity.
 */
package com.quarilor.ui.general.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import com.quarilor.R
import com.quarilor.databinding.FragmentMfaDialogBinding
import com.quarilor.ui.BaseDialogFragment
import com.quarilor.ui.general.viewmodel.MfaDialogViewModel
import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.util.UiUtils

import kotlin.math.min

class MfaDialogFragment : BaseDialogFragment<FragmentMfaDialogBinding>(FragmentMfaDialogBinding::class) {

    private lateinit var viewModel: MfaDialogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = MfaDialogViewModel.Factory()
        // The ViewModel is scoped to this fragment, so the same instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this, factory).get(MfaDialogViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.apply {
            // The width is the smaller of UiUtils.screenWidth and dialog_min_width. For example, a
            // screen of 720 against a dimension of 840 gives 720, so the dialog never exceeds the
            // screen. The height wraps its content.
            setLayout(min(UiUtils.screenWidth, resources.getDimensionPixelSize(R.dimen.dialog_min_width)), WindowManager.LayoutParams.WRAP_CONTENT)
        }

        onViewModelReady(viewModel)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicates.
        viewModel.showLoadingOverlayLiveData.observe(viewLifecycleOwner) { show -> onShowLoadingOverlayChanged(show) }
        viewModel.loadingSetupLiveData.observe(viewLifecycleOwner) { loading -> onLoadingSetupChanged(loading) }
        viewModel.loadingLogOutLiveData.observe(viewLifecycleOwner) { loading -> onLoadingLogOutChanged(loading) }
        viewModel.navigationLiveData.observe(viewLifecycleOwner) { navigation -> onNavigationRequested(navigation) }

        binding.buttonClose.setOnClickListener { viewModel.onCloseClicked() }
        binding.buttonStartSetup.setOnClickListener { viewModel.onStartSetupClicked() }
        binding.buttonLogout.setOnClickListener { viewModel.onLogoutClicked() }
        binding.buttonInfo.setOnClickListener { viewModel.onInfoClicked() }
    }

    private fun onShowLoadingOverlayChanged(show: Boolean) {
        // GONE rather than INVISIBLE means the overlay takes up no layout space when hidden.
        binding.clickOverlayView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onLoadingSetupChanged(loading: Boolean) {
        if (loading) {
            binding.buttonStartSetup.startLoading("")
        } else {
            binding.buttonStartSetup.stopLoading()
        }
    }

    private fun onLoadingLogOutChanged(loading: Boolean) {
        if (loading) {
            binding.buttonLogout.startLoading("")
        } else {
            binding.buttonLogout.stopLoading()
        }
    }

    private fun onNavigationRequested(navigation: MfaDialogViewModel.Navigation) {
        when (navigation) {
            is MfaDialogViewModel.Navigation.Close -> dismiss()
            is MfaDialogViewModel.Navigation.Login -> {
                // If the fragment is detached, context is null and nothing starts. The dialog
                // itself is not dismissed here.
                context?.let { context -> startActivity(LoginActivity.getIntent(context)) }
            }
        }
    }

    companion object {

        /**
         * Creates the dialog without any arguments.
         */
        fun newInstance(): MfaDialogFragment {
            return MfaDialogFragment()
        }
    }
}
