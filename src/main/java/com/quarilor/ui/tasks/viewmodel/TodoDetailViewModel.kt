package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.ui.BaseViewModel

class TodoDetailViewModel(projectId: Int, todoId: Int, todoTitle: String) : BaseViewModel() {

    private val fragmentStateMutableLiveData: MutableLiveData<List<FragmentState>> = MutableLiveData()
    private val fragmentStates: List<FragmentState> = listOf(
        FragmentState.OverviewFragmentState(projectId, todoId),
        FragmentState.CommentsFragmentState(projectId, todoId, todoTitle)
    )

    val fragmentStateLiveData : LiveData<List<FragmentState>> get() = fragmentStateMutableLiveData

    init {
        // Set once in init, so observers receive the list on first subscription; setting value
        // needs the main thread.
        fragmentStateMutableLiveData.value = fragmentStates
    }

    class Factory(private val projectId: Int, private val todoId: Int, private val todoTitle: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TodoDetailViewModel(projectId, todoId, todoTitle) as T
        }
    }

    /**
     * Being sealed, a when over these states can be exhaustive without an else branch.
     */
    sealed class FragmentState {
        data class OverviewFragmentState(val projectId: Int, val todoId: Int) : FragmentState()
        data class CommentsFragmentState(val projectId: Int, val todoId: Int, val todoTitle: String) : FragmentState()
    }

}
