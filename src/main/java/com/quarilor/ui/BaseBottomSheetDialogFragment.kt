package com.quarilor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass
import kotlin.reflect.full.staticFunctions

abstract class BaseBottomSheetDialogFragment<BindingClass: ViewBinding>(private val bindingClassType: KClass<BindingClass>): BottomSheetDialogFragment()
{
    private var _binding: BindingClass? = null
    private var disposables = CompositeDisposable()

    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that window throws.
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
        // Released here because the fragment can outlive its view; keeping it would hold the
        // destroyed views.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // A fresh composite per creation replaces the one disposed in onDestroy, since a disposed
        // composite rejects further additions.
        disposables = CompositeDisposable()
    }

    override fun onStart()
    {
        super.onStart()

        ((dialog as? BottomSheetDialog)?.behavior)?.let {
            // Force full expanded on opening dialogs
            if (it.state == BottomSheetBehavior.STATE_COLLAPSED)
            {
                it.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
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
    fun showToast(@StringRes stringResId: Int)
    {
        val context = context

        // Routing through the activity lets it cancel its previous toast; otherwise a plain long
        // toast is shown.
        if (context is BaseActivity<*>)
        {
            context.showToast(stringResId)
        }
        else
        {
            Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Add disposable to collection of disposable to dispose on view destruction.
     */
    fun addDisposable(disposable:Disposable)
    {
        disposables.add(disposable)
    }
}
