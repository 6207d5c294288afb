/*
 * Drives the MFA dialog: its click methods start data-layer calls on the IO scheduler, apply the
 * results on the main thread, and report them as loading flags and navigation events. Setup
 * fetches discovery data and opens an in-app browser before closing the dialog, while logout signs
 * out and routes to login. Every subscription is passed to addDisposable.
 */
package com.quarilor.ui.general.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.datamanager.DataManager
import com.quarilor.model.DiscoveryData
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.ResourceProvider
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MfaDialogViewModel : BaseViewModel() {

    private val showLoadingOverlayMutableLiveData = MutableLiveData<Boolean>()
    private val loadingSetupMutableLiveData = MutableLiveData<Boolean>()
    private val loadingLogOutMutableLiveData = MutableLiveData<Boolean>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()

    val showLoadingOverlayLiveData: LiveData<Boolean> = showLoadingOverlayMutableLiveData
    val loadingSetupLiveData: LiveData<Boolean> = loadingSetupMutableLiveData
    val loadingLogOutLiveData: LiveData<Boolean> = loadingLogOutMutableLiveData
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    fun onCloseClicked() {
        navigationMutableLiveData.value = Navigation.Close
    }

    fun onStartSetupClicked() {
        // The overlay and the setup flag are raised together and cleared together on both
        // outcomes, so neither stays on after a failure.
        showLoadingOverlayMutableLiveData.value = true
        loadingSetupMutableLiveData.value = true

        // Discovery data is loaded on the IO scheduler and delivered on the main thread, which is
        // where LiveData's value setter must be called.
        val d = DataManager.getDiscoveryData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { discoveryData: DiscoveryData ->
                    showLoadingOverlayMutableLiveData.value = false
                    loadingSetupMutableLiveData.value = false
                    // The browser URL comes from the discovery issuer, and it is posted before
                    // Close, so the browser is already requested when the dialog closes.
                    baseNavigationMutableLiveData.value =
                        BaseNavigation.InAppBrowser((ResourceProvider.getMfaUrl(discoveryData.issuer)))
                    navigationMutableLiveData.value = Navigation.Close
                },
                { error ->
                    showLoadingOverlayMutableLiveData.value = false
                    loadingSetupMutableLiveData.value = false
                    checkError(error)
                })

        addDisposable(d)
    }

    fun onLogoutClicked() {
        // Logout raises only its own loading flag and not the overlay; on failure the flag is
        // cleared and the error goes to checkError without any navigation.
        loadingLogOutMutableLiveData.value = true
        val d = DataManager.logOut()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingLogOutMutableLiveData.value = false
                    navigationMutableLiveData.value = Navigation.Login
                },
                { error ->
                    loadingLogOutMutableLiveData.value = false
                    checkError(error)
                }
            )

        addDisposable(d)
    }

    fun onInfoClicked() {
        baseNavigationMutableLiveData.value = BaseNavigation.InAppBrowser(ResourceProvider.getMfaHelpUrl())
    }

    sealed class Navigation {
        object Close : Navigation()
        object Login : Navigation()
    }

    /**
     * Ignores modelClass and always builds a new MfaDialogViewModel, so the unchecked cast only
     * holds when this factory is asked for that class.
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MfaDialogViewModel() as T
        }
    }
}
