/*
 * Base fragment that inflates its ViewBinding by reflection, keeps RxJava subscriptions, and shows
 * a BaseViewModel's shared state. After onViewModelReady, loading changes go to onLoadingChanged,
 * errors become a toast or the logout dialog, and navigation opens a custom tab. The binding
 * exists only from onCreateView to onDestroyView; the disposables last until onDestroy.
 */
package com.quarilor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.quarilor.R
import com.quarilor.util.BrowserUtil
import com.quarilor.util.LogoutErrorDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass
import kotlin.reflect.full.staticFunctions

abstract class BaseFragment<BindingClass : ViewBinding>(private val bindingClassType: KClass<BindingClass>) : Fragment() {

    private var _binding: BindingClass? = null

    /**
     * Throws a NullPointerException if read before onCreateView sets the binding or after
     * onDestroyView clears it.
     */
    protected val binding get() = _binding!!

    private var baseViewModel: BaseViewModel? = null

    private val disposables = CompositeDisposable()

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Calls the generated static inflate(LayoutInflater, ViewGroup, Boolean) of the binding class
        _binding = bindingClassType.staticFunctions
            .firstOrNull { it.name == "inflate" && it.parameters.size == 3 }
            ?.call(inflater, container, false) as BindingClass?
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means the kept fragment no longer holds the destroyed views.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions outlive view recreation and end only with the fragment. A disposable added
        // after this is disposed at once.
        disposables.dispose()
    }

    // endregion

    // region Global state

    protected fun showToast(@StringRes messageResId: Int, gravity: Int? = null, shortDuration: Boolean = false) {
        showToast(getString(messageResId), gravity, shortDuration)
    }

    /**
     * Uses the host BaseActivity when there is one. Otherwise it shows a plain Toast, ignores
     * gravity, and makes it long unless shortDuration is set.
     */
    protected fun showToast(text: String, gravity: Int? = null, shortDuration: Boolean = false) {
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).showToast(text, gravity, shortDuration)
        } else {
            context?.let { context -> Toast.makeText(context, text, if (shortDuration) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show() }
        }
    }

    protected fun hideToast() {
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).hideToast()
        }
    }

    // endregion

    // region RxJava

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    // endregion

    fun onViewModelReady(viewModel: BaseViewModel) {
        baseViewModel = viewModel
        // Must run while the view exists, since viewLifecycleOwner is only available then. The
        // observers are dropped when that view is destroyed.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading -> onLoadingChanged(isLoading) }
        viewModel.baseErrorLiveData.observe(viewLifecycleOwner) { baseError -> onBaseErrorOccurred(baseError) }
        viewModel.baseNavigationLiveData.observe(viewLifecycleOwner) { navigation -> onBaseNavigationRequested(navigation) }
    }

    open fun onLoadingChanged(isLoading: Boolean) {}

    // region Base ViewModel

    private fun onBaseErrorOccurred(error: BaseViewModel.BaseError) {
        // Bad requests show their message, invalid tokens open the logout dialog if a context
        // exists, and general errors show a fixed string.
        when (error) {
            is BaseViewModel.BaseError.BadRequest -> showToast(error.message)
            is BaseViewModel.BaseError.InvalidTokens -> context?.let { context -> LogoutErrorDialog.show(context) }
            is BaseViewModel.BaseError.General -> showToast(R.string.general_error)
        }
    }

    private fun onBaseNavigationRequested(navigation: BaseViewModel.BaseNavigation) {
        when (navigation) {
            is BaseViewModel.BaseNavigation.InAppBrowser -> {
                context?.let { context ->
                    BrowserUtil.openCustomTab(context, navigation.url)
                }
            }
        }
    }

    // endregion

}
