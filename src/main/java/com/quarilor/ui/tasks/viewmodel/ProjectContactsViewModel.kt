/*
 * Loads the project's contacts once and keeps the full list. As the user types, it publishes a
 * filtered, name-sorted copy of that list. Search text goes through a subject that drops repeats
 * and waits for 400 ms of quiet before filtering on the main thread. The raw term is echoed at
 * once to its own LiveData. Choosing a contact sends a one-shot event to close with that contact.
 */
package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.datamanager.DataManager
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

class ProjectContactsViewModel : BaseViewModel() {

    private val projectContactsMutableLiveData = MutableLiveData<List<ContactGeneralInfo>>()
    val projectContactsLiveData: LiveData<List<ContactGeneralInfo>> = projectContactsMutableLiveData

    private val searchTermMutableLiveData = MutableLiveData<String>()
    val searchTermLiveData: LiveData<String> = searchTermMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    private val searchSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * The full unfiltered list, which stays empty until loading succeeds, so a search run before
     * then yields an empty result.
     */
    private var contacts: List<ContactGeneralInfo> = emptyList()

    init {
        // Errors from the search stream are swallowed by the empty handler.
        val searchDisposable = searchSubject
            .distinctUntilChanged()
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateContacts(it) }, {})
        addDisposable(searchDisposable)

        getProjectContacts()
    }

    fun onSearchTermChanged(searchTerm: String) {
        searchSubject.onNext(searchTerm)
        searchTermMutableLiveData.value = searchTerm
    }

    fun onProjectContactClicked(contact: ContactGeneralInfo) {
        navigationMutableLiveData.value = Navigation.CloseWithResult(contact)
    }

    private fun getProjectContacts() {
        // The loading flag is set before subscribing and cleared on both success and failure.
        loadingMutableLiveData.value = true

        val disposable = DataManager.getProjectContacts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingMutableLiveData.value = false
                this.contacts = it
                // Publishes the complete list, sorted, with no search filter applied.
                updateContacts("")
            }, {
                loadingMutableLiveData.value = false
                checkError(it)
            })
        addDisposable(disposable)
    }

    private fun updateContacts(searchTerm: String) {
        // An empty term shows everything. Otherwise matching is a case-insensitive substring test,
        // so "an" matches both "Jane" and "ANNA".
        val sortedContacts = if (searchTerm.length > 0)
                contacts.filter{ c -> c.name.contains(searchTerm, true) }
            else
                contacts

        // Sorting on a Locale.ROOT lowercase key makes the order ignore case and the device
        // locale, so "bob" sorts before "Carl".
        projectContactsMutableLiveData.value = sortedContacts.sortedBy { it.name.lowercase(Locale.ROOT) }
    }

    class Factory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns this class through an unchecked cast.
            return ProjectContactsViewModel() as T
        }
    }

    sealed class Navigation {
        data class CloseWithResult(val contact: ContactGeneralInfo) : Navigation()
    }
}
