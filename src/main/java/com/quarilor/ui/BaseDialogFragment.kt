package com.quarilor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.quarilor.R
import com.quarilor.util.BrowserUtil
import com.quarilor.util.LogoutErrorDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass
import kotlin.reflect.full.staticFunctions

abstract class BaseDialogFragment<BindingClass: ViewBinding>(private val bindingClassType: KClass<BindingClass>): DialogFragment()
{
    private val disposables = CompositeDisposable()
    private var _binding: BindingClass? = null
    private var baseViewModel: BaseViewModel? = null

    /**
     * Valid only between onCreateView and onDestroyView; use outside that window throws.
     */
    protected val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Instantiate view binding of dialog layout
        @Suppress("UNCHECKED_CAST")
        _binding = bindingClassType.staticFunctions.find { it.name == "inflate" && it.parameters.size == 3 }?.call(inflater, container, false) as BindingClass?

        return binding.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Released because the fragment instance can outlive its view.
        _binding = null
    }

    override fun onDestroy()
    {
        super.onDestroy()

        // Cleanup rx disposables
        disposables.dispose()
    }

    /**
     * Hides any current toast message in order to display the new message without delay.
     * @param stringResId  The res id of string value to display.
     */
    protected fun showToast(@StringRes stringResId: Int)
    {
        val string = getString(stringResId)

        return showToast(string)
    }

    /**
     * Hides any current toast message in order to display the new message without delay.
     * @param text The text to display.
     */
    protected fun showToast(text: String)
    {
        // Using the host activity shares its single tracked toast, so dialog toasts also replace
        // activity toasts.
        val baseActivity = activity as? BaseActivity<*>

        if (baseActivity != null)
        {
            baseActivity.showToast(text)
        }
        else
        {
            // Without an attached context no toast is shown.
            context?.let { Toast.makeText(it, text, Toast.LENGTH_LONG).show() }
        }
    }

    /**
     * Add disposable to collection of disposable to dispose on view destruction.
     */
    fun addDisposable(disposable: Disposable)
    {
        disposables.add(disposable)
    }

    open fun onLoadingChanged(isLoading: Boolean)
    {
        // Override to provide loading feedback to the user
    }

    /**
     * To be called by deriving classes as soon as their view model instance was initialized.
     */
    fun onViewModelReady(viewModel: BaseViewModel)
    {
        // Store reference
        baseViewModel = viewModel

        // Observe loading state
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer(::onLoadingChanged))

        // Observe generic errors
        viewModel.baseErrorLiveData.observe(viewLifecycleOwner, Observer(::onBaseErrorOccurred))

        // Observe base navigation requests
        viewModel.baseNavigationLiveData.observe(viewLifecycleOwner, Observer(::onBaseNavigationRequested))
    }

    /**
     * Base implementation for getting notified about occurred errors.
     */
    private fun onBaseErrorOccurred(error: BaseViewModel.BaseError)
    {
        when (error)
        {
            is BaseViewModel.BaseError.General -> showToast(R.string.general_error)
            is BaseViewModel.BaseError.BadRequest -> showToast(error.message)
            is BaseViewModel.BaseError.InvalidTokens -> context?.let { LogoutErrorDialog.show(it) }
        }
    }

    private fun onBaseNavigationRequested(baseNavigation: BaseViewModel.BaseNavigation)
    {
        when (baseNavigation)
        {
            is BaseViewModel.BaseNavigation.InAppBrowser ->
            {
                // A detached fragment drops the navigation request instead of failing.
                val context = context ?: return

                // Open given URL in custom tab
                BrowserUtil.openCustomTab(context, baseNavigation.url)
            }
        }
    }
}
