package com.quarilor.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.quarilor.R
import com.quarilor.util.BrowserUtil
import com.quarilor.util.LogoutErrorDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass
import kotlin.reflect.full.staticFunctions

/**
 * Passing null for the binding type skips inflation, leaving binding uninitialized and the content
 * view unset; the subclass must then call setContentView itself.
 */
abstract class BaseActivity<BindingClass: ViewBinding>(private val bindingClassType: KClass<BindingClass>?): AppCompatActivity()
{
    protected lateinit var binding: BindingClass
    private var toast: Toast? = null
    private val disposables = CompositeDisposable()
    private var baseViewModel: BaseViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Set orientation to landscape for tablets, portrait otherwise
        requestedOrientation = if (resources.getBoolean(R.bool.isTablet))
        {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        else
        {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Instantiate view binding of activity layout
        bindingClassType?.let { type ->
            @Suppress("UNCHECKED_CAST")
            binding = type.staticFunctions.find { it.name == "inflate" && it.parameters.size == 1 }?.call(layoutInflater) as BindingClass
            setContentView(binding.root)
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()

        // Cleanup rx disposables
        disposables.dispose()
    }

    /* Needed for e.g. hamburger menu of action bar */
    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        return when (item.itemId) {
            android.R.id.home -> {
                // Treats the action bar's up button the same as the system back action.
                onBackPressed()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hides any current toast message in order to display the new message without delay.
     * @param stringResId  The res id of string value to display.
     * @param toastGravity (Optional) Gravity of toast.
     * @param shortDuration (Optional) True if display duration should be short, false for long length.
     */
    fun showToast(@StringRes stringResId: Int, toastGravity: Int? = null, shortDuration: Boolean = false)
    {
        val text = getString(stringResId)

        showToast(text, toastGravity, shortDuration)
    }

    /**
     * Hides any current toast message in order to display the new message without delay.
     * @param text         The text to display.
     * @param toastGravity (Optional) Gravity of toast.
     */
    fun showToast(text: String, toastGravity: Int? = null, shortDuration: Boolean = false)
    {
        // Cancel current toast if needed
        toast?.cancel()

        // Show new toast
        val duration = if (shortDuration) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        val newToast = Toast.makeText(this, text, duration)
        toastGravity?.let {
            // Gravity is applied with zero x and y offsets.
            newToast.setGravity(it, 0, 0)
        }
        newToast.show()

        // Store reference to current toast
        toast = newToast
    }

    /**
     * Hide any current toast.
     */
    fun hideToast()
    {
        // Cancel current toast if needed
        toast?.cancel()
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
        viewModel.loadingLiveData.observe(this, Observer(::onLoadingChanged))

        // Observe generic errors
        viewModel.baseErrorLiveData.observe(this, Observer(::onBaseErrorOccurred))

        // Observe base navigation requests
        viewModel.baseNavigationLiveData.observe(this, Observer(::onBaseNavigationRequested))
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
            is BaseViewModel.BaseError.InvalidTokens -> LogoutErrorDialog.show(this)
        }
    }

    private fun onBaseNavigationRequested(baseNavigation: BaseViewModel.BaseNavigation)
    {
        when (baseNavigation)
        {
            is BaseViewModel.BaseNavigation.InAppBrowser ->
            {
                // Open given URL in custom tab
                BrowserUtil.openCustomTab(this, baseNavigation.url)
            }
        }
    }
}
