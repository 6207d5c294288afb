package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.isToday
import com.quarilor.extensions.isYesterday
import com.quarilor.model.TodoComments
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.model.CommentItem
import com.quarilor.util.DateTimeUtils
import com.quarilor.util.PreferencesHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds one todo's history (logs and comments, newest first, grouped by day) and the comment
 * being written.
 */
class TodoDetailCommentsViewModel(
    private val projectId: Int,
    private val todoTitle: String?,
    private val todoId: Int
) : BaseViewModel() {

    /**
     * Passes the constructor arguments through, which ViewModelProvider cannot supply itself;
     * modelClass is ignored and the cast is unchecked.
     */
    class Factory(
        private val projectId: Int,
        private val todoTitle: String?,
        private val todoId: Int
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TodoDetailCommentsViewModel(projectId, todoTitle, todoId) as T
        }
    }

    data class Content(
        val todayItems: List<CommentItem>,
        val yesterdayItems: List<CommentItem>,
        val thisWeekItems: List<CommentItem>,
        val olderItems: List<CommentItem>
    )

    private val contentMutableLiveData = MutableLiveData<Content>()
    val contentLiveData: LiveData<Content>
        get() = contentMutableLiveData

    private val commentInputMutableLiveData = MutableLiveData("")
    val commentInputLiveData: LiveData<String>
        get() = commentInputMutableLiveData

    private val commentFocusedMutableLiveData = MutableLiveData(false)
    val commentFocusedLiveData: LiveData<Boolean>
        get() = commentFocusedMutableLiveData

    /**
     * Computed once, from the user id stored when this ViewModel is created.
     */
    private val commentAvatarUrlMutableLiveData = MutableLiveData(DataManager.getUserImageUrl(PreferencesHelper.getUserId()))
    val commentAvatarUrlLiveData: LiveData<String>
        get() = commentAvatarUrlMutableLiveData

    private val sendButtonEnabledMutableLiveData = MutableLiveData(false)
    val sendButtonEnabledLiveData: LiveData<Boolean>
        get() = sendButtonEnabledMutableLiveData

    /**
     * Non-null copy of the draft that onPostClicked reads, kept in step with commentInputLiveData
     * by onCommentInputChanged.
     */
    private var commentInput: String = ""

    init {
        // The load starts as soon as the Factory builds the ViewModel, so the screen needs no call
        // to start it.
        getComments()
    }

    fun onCommentInputChanged(input: String) {
        commentInput = input
        commentInputMutableLiveData.value = input
        // Send is enabled only for input with a non-whitespace character; for example, "  " leaves
        // it disabled.
        sendButtonEnabledMutableLiveData.value = input.isNotBlank()
    }

    fun onCommentFocusChanged(focused: Boolean) {
        // Set only on a change, so observers are not notified twice for the same focus state.
        if (commentFocusedMutableLiveData.value != focused) {
            commentFocusedMutableLiveData.value = focused
        }
    }

    fun onCancelClicked() {
        onCommentInputChanged("")
        onCommentFocusChanged(false)
    }

    fun onPostClicked() {
        val body = commentInput
        // Checked again here, so a blank draft is never sent, whatever the button state.
        if (body.isBlank()) return
        loadingMutableLiveData.value = true
        val d = DataManager.createTodoCommunication(todoId, todoTitle ?: "", body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                    // The new comment arrives through the comments stream; the input is cleared.
                    onCancelClicked()
                },
                {
                    loadingMutableLiveData.value = false
                    checkError(it)
                }
            )
        addDisposable(d)
    }

    private fun getComments() {
        loadingMutableLiveData.value = true
        // createContent runs inside map, so sorting and grouping happen on the io thread before
        // the result is posted on the main thread.
        val d = DataManager.getTodoComments(projectId, todoId)
            .map { createContent(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { content ->
                    loadingMutableLiveData.value = false
                    contentMutableLiveData.value = content
                },
                {
                    loadingMutableLiveData.value = false
                    checkError(it)
                }
            )
        addDisposable(d)
    }

    private fun createContent(todoComments: TodoComments): Content {
        val now = System.currentTimeMillis()
        // Logs and comments are wrapped as CommentItem so both share the one date they are sorted
        // by.
        val items = (todoComments.logs.map { CommentItem.LogItem(it) } +
                todoComments.comments.map { CommentItem.CommunicationItem(it) })
            .sortedByDescending { it.date }

        val today = items.filter { it.date.isToday() }
        val yesterday = items.filter { it.date.isYesterday() }
        // Items that are neither today nor yesterday go to thisWeek when getDaysBetween(date, now)
        // is below 7, for example 3, and to older when it is 7 or more.
        val thisWeek = (items - today - yesterday).filter { DateTimeUtils.getDaysBetween(it.date, now) < 7 }
        // older is whatever the three other groups left, so no item is dropped, and older never
        // repeats an item from them.
        val older = items - today - yesterday - thisWeek

        return Content(today, yesterday, thisWeek, older)
    }
}
