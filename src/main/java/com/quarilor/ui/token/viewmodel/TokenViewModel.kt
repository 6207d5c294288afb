/*
 * The view model for a screen where the user types a token for a card. It stores the trimmed input
 * and enables login only when that input is non-empty, and it exposes screen state and events as
 * LiveData. Login sends the token through DataManager.setAuthToken on an IO thread and handles the
 * result on the main thread: success closes the screen and failure posts a token error. A card
 * request sends the project id through requestTokenCard in the same way. Both calls set the base
 * class's loading flag first, clear it on either outcome, and pass their subscriptions to
 * addDisposable.
 */
package com.quarilor.ui.token.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.datamanager.DataManager
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TokenViewModel(
    private val cardTokenId: String,
    private val projectId: Int
) : BaseViewModel() {

    private val cardTokenIdMutableLiveData : MutableLiveData<String> = MutableLiveData()
    val cardTokenIdLiveData : LiveData<String> = cardTokenIdMutableLiveData

    private val loginEnabledMutableLiveData : MutableLiveData<Boolean> = MutableLiveData()
    val loginEnabledLiveData : LiveData<Boolean> = loginEnabledMutableLiveData

    private val tokenMutableLiveData : MutableLiveData<String> = MutableLiveData()
    val tokenLiveData : LiveData<String> = tokenMutableLiveData

    /**
     * Messages and navigation are held in SingleLiveEvent, but the public properties are typed as
     * plain LiveData, so observers can only read them.
     */
    private val messageMutableLiveData : SingleLiveEvent<Message> = SingleLiveEvent()
    val messageLiveData : LiveData<Message> = messageMutableLiveData

    private val navigationMutableLiveData : SingleLiveEvent<Navigation> = SingleLiveEvent()
    val navigationLiveData : LiveData<Navigation> = navigationMutableLiveData

    /**
     * Stays null until the first input change, so login starts disabled and onLoginClicked does
     * nothing until then.
     */
    private var token: String? = null

    init {
        cardTokenIdMutableLiveData.value = cardTokenId
        // The token is still null at this point, so this publishes false for login enabled.
        updateComponents()
    }

    fun onBackPressed() {
        navigationMutableLiveData.value = Navigation.Projects
    }

    fun onTokenInputChanged(token: String) {
        this.token = token.trim()
        // The trimmed value is stored, but the raw text is published. For example, " ab " is
        // stored as "ab" and published unchanged, and "   " trims to "", which disables login.
        tokenMutableLiveData.value = token
        updateComponents()
    }

    fun onLoginClicked() {
        // This block is skipped while no input has been received.
        token?.let { token ->
            loadingMutableLiveData.value = true
            val disposable = DataManager
                .setAuthToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        loadingMutableLiveData.value = false
                        // A response that is not a success still counts as a completed call, so it
                        // ends with a message rather than going through checkError.
                        if (response.isSuccess) {
                            navigationMutableLiveData.value = Navigation.Close
                        } else {
                            messageMutableLiveData.value = Message.TokenError
                        }
                    },
                    { throwable ->
                        loadingMutableLiveData.value = false
                        checkError(throwable)
                    }
                )
            addDisposable(disposable)
        }
    }

    fun onRequestTokenCardClicked() {
        loadingMutableLiveData.value = true
        val disposable = DataManager
            .requestTokenCard(projectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                    // The success callback takes no value, so any completion leads to the
                    // RequestCard message.
                    messageMutableLiveData.value = Message.RequestCard
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable)
                }
            )
        addDisposable(disposable)
    }

    private fun updateComponents() {
        // Both null and "" disable login.
        loginEnabledMutableLiveData.value = !token.isNullOrEmpty()
    }

    class Factory(
        private val cardTokenId: String,
        private val projectId: Int
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored: this always builds a TokenViewModel and returns it through an
         * unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TokenViewModel(
                this.cardTokenId,
                this.projectId
            ) as T
        }
    }

    sealed class Navigation {
        object Close : Navigation()
        object Projects : Navigation()
    }

    sealed class Message {
        object TokenError : Message()
        object RequestCard : Message()
    }
}
