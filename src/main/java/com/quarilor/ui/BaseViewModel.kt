package com.quarilor.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quarilor.api.exceptions.BadRequestException
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.util.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    protected val loadingMutableLiveData = MutableLiveData(false)
    /**
     * Errors and navigation are one-shot events so they are not replayed to a new observer after
     * the view is recreated.
     */
    protected val baseErrorMutableLiveData = SingleLiveEvent<BaseError>()
    protected val baseNavigationMutableLiveData = SingleLiveEvent<BaseNavigation>()

    val loadingLiveData: LiveData<Boolean> get() = loadingMutableLiveData
    val baseErrorLiveData: LiveData<BaseError> get() = baseErrorMutableLiveData
    val baseNavigationLiveData: LiveData<BaseNavigation> get() = baseNavigationMutableLiveData

    private val disposables = CompositeDisposable()

    // region RxJava

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    // endregion

    // region Error Handling

    class ErrorHandler(val errorType: Class<out Throwable>, val handler: (Throwable) -> Unit)

    /**
     * Checks the error type.
     * If a handler in [knownErrorHandlers] matches the error's class, calls it.
     * Otherwise reports bad requests and invalid tokens, or passes the error wrapped in an
     * [UnknownException] to a matching handler, falling back to [onGeneralError].
     */
    protected fun checkError(error: Throwable, vararg knownErrorHandlers: ErrorHandler) {
        /**
         * Matches the exact class only; a subclass of a handler's errorType falls through to the
         * default handling below.
         */
        knownErrorHandlers.firstOrNull { errorHandler -> errorHandler.errorType == error::class.java }?.handler?.let { handleError ->
            handleError(error)
            return
        }

        when (error) {
            is BadRequestException -> baseErrorMutableLiveData.value = BaseError.BadRequest(error.message ?: "")
            is LoggedOutException -> baseErrorMutableLiveData.value = BaseError.InvalidTokens

            else -> {
                // An UnknownException handler receives the original error wrapped, and only when
                // no exact handler matched and the error is neither a bad request nor a logout.
                val unknownExceptionErrorHandler = knownErrorHandlers.firstOrNull { errorHandler -> errorHandler.errorType == UnknownException::class.java }
                unknownExceptionErrorHandler?.handler?.let { handleError ->
                    handleError(UnknownException(error))
                    return
                }

                // Reached only when no handler applies, so each unhandled error yields exactly one
                // General event.
                onGeneralError()
            }
        }
    }

    /**
     * Reports a global/general error without indicating a specific error.
     */
    protected fun onGeneralError() {
        baseErrorMutableLiveData.value = BaseError.General
    }

    // endregion

    // region Base Error

    sealed class BaseError {

        data class BadRequest(val message: String) : BaseError()
        object InvalidTokens : BaseError()
        object General : BaseError()

    }

    // endregion

    // region Navigation

    sealed class BaseNavigation {

        class InAppBrowser(val url: String) : BaseNavigation()

    }

    // endregion

}
