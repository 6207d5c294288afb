package com.quarilor.ui.tasks.fragment

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.FragmentTodoDetailCommentsBinding
import com.quarilor.images.ImageLoader
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.tasks.list.TodoDetailCommentsAdapter
import com.quarilor.ui.tasks.model.CommentItem
import com.quarilor.ui.tasks.viewmodel.TodoDetailCommentsViewModel
import com.quarilor.util.UiUtils
import com.quarilor.util.decoration.ListDecorationHelper
import com.jakewharton.rxbinding2.widget.RxTextView

class TodoDetailCommentsFragment : BaseFragment<FragmentTodoDetailCommentsBinding>(
    FragmentTodoDetailCommentsBinding::class
) {

    /**
     * Both are lateinit and are assigned in onCreate, so they are ready before onViewCreated reads
     * them.
     */
    private lateinit var viewModel: TodoDetailCommentsViewModel
    private lateinit var commentsAdapter: TodoDetailCommentsAdapter

    companion object {

        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_TODO_ID = "todoId"
        private const val EXTRA_TODO_TITLE = "todoTitle"

        /**
         * The title may be null, and the view model factory receives it as nullable.
         */
        fun newInstance(
            projectId: Int,
            todoId: Int,
            todoTitle: String?
        ): TodoDetailCommentsFragment {
            val extras = Bundle()
            extras.putInt(EXTRA_PROJECT_ID, projectId)
            extras.putInt(EXTRA_TODO_ID, todoId)
            extras.putString(EXTRA_TODO_TITLE, todoTitle)
            val fragment = TodoDetailCommentsFragment()
            fragment.arguments = extras
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle falls back to 0, and getInt also returns 0 for an absent key.
        val projectId: Int = arguments?.getInt(EXTRA_PROJECT_ID) ?: 0
        val todoTitle: String? = arguments?.getString(EXTRA_TODO_TITLE)
        val todoId: Int = arguments?.getInt(EXTRA_TODO_ID) ?: 0

        // The fragment is the ViewModelStoreOwner, so the view model outlives view recreation and
        // configuration changes. The factory's arguments only matter when no instance exists yet.
        viewModel = ViewModelProvider(
                this,
                TodoDetailCommentsViewModel.Factory(projectId, todoTitle, todoId)
        ).get(TodoDetailCommentsViewModel::class.java)

        // Created once per fragment instance and reattached to each new RecyclerView in
        // onViewCreated.
        commentsAdapter = TodoDetailCommentsAdapter()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewModelReady(viewModel)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not register duplicates.
        viewModel.contentLiveData.observe(viewLifecycleOwner, Observer { content -> this.onContentChanged(content) })
        viewModel.commentInputLiveData.observe(viewLifecycleOwner, Observer { content -> this.onCommentInputChanged(content) })
        viewModel.commentFocusedLiveData.observe(viewLifecycleOwner, Observer { focused -> this.onCommentFocusedChanged(focused) })
        viewModel.commentAvatarUrlLiveData.observe(viewLifecycleOwner, Observer { url -> this.onCommentAvatarUrlChanged(url) })
        viewModel.sendButtonEnabledLiveData.observe(viewLifecycleOwner, Observer { enabled -> this.onSendButtonEnabledChanged(enabled) })

        binding.buttonPost.setOnClickListener({ viewModel.onPostClicked() })
        binding.buttonCancel.setOnClickListener({ viewModel.onCancelClicked() })

        binding.recyclerComments.layoutManager = LinearLayoutManager(context)
        binding.recyclerComments.adapter = commentsAdapter
        ListDecorationHelper.createTaskCommentsDecoration(view.context).forEach {
            binding.recyclerComments.addItemDecoration(it)
        }

        // textChanges emits the current text on subscribe and on every edit. distinctUntilChanged,
        // together with the check in onCommentInputChanged, stops the loop that would otherwise
        // run from the view model pushing text back into setText.
        addDisposable(
            RxTextView.textChanges(binding.editTextComment)
                .map { charSequence -> charSequence.toString() }
                .distinctUntilChanged()
                .subscribe(viewModel::onCommentInputChanged)
        )

        // Reports focus gained or lost by the user. It also fires when onCommentFocusedChanged
        // moves focus to the root layout.
        binding.editTextComment.setOnFocusChangeListener { v, hasFocus -> viewModel.onCommentFocusChanged(hasFocus) }

    }

    override fun onResume() {
        super.onResume()
        // Each resume marks the input as focused, which makes the view model's focus stream open
        // the keyboard. onPause reverses this.
        viewModel.onCommentFocusChanged(true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onCommentFocusChanged(false)
    }

    /**
     * Hook from the base fragment that shows or hides the included loading layout.
     */
    override fun onLoadingChanged(showProgress: Boolean) {
        binding.viewLoading.root.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    /**
     * Flattens the grouped content into one row list. For example, with today=2, yesterday=0,
     * thisWeek=0 and older=1, it yields Today header, 2 rows, older header, 1 row: 5 rows in
     * total. Empty groups get no header.
     */
    private fun onContentChanged(content: TodoDetailCommentsViewModel.Content) {
        val items: MutableList<ListItem<*>> = mutableListOf()

        // view types: 1 = header, 2 = log item, 3 = communication item
        fun addItemsWithHeader(out: MutableList<ListItem<*>>, items: List<CommentItem>, header: String) {
            if (items.isNotEmpty()) {
                // add a header to the list
                out.add(ListItem(TodoDetailCommentsAdapter.VIEW_TYPE_HEADER, header))

                // Each CommentItem becomes exactly one row: a log maps to VIEW_TYPE_LOG and a
                // communication maps to VIEW_TYPE_COMMENT.
                items.forEach { item ->
                    when(item) {
                        is CommentItem.LogItem ->
                            out.add(ListItem(TodoDetailCommentsAdapter.VIEW_TYPE_LOG, item.log))
                        is CommentItem.CommunicationItem ->
                            out.add(
                                ListItem(
                                    TodoDetailCommentsAdapter.VIEW_TYPE_COMMENT,
                                    item.communication
                                )
                            )
                    }
                }
            }
        }

        addItemsWithHeader(items, content.todayItems, getString(R.string.general_dateToday))
        addItemsWithHeader(items, content.yesterdayItems, getString(R.string.general_dateYesterday))
        addItemsWithHeader(items, content.thisWeekItems, getString(R.string.general_label_thisWeek))
        addItemsWithHeader(items, content.olderItems, getString(R.string.general_label_moreThanAWeek))

        // The whole list is replaced on every content emission.
        commentsAdapter.setData(items)
    }

    private fun onCommentInputChanged(input: String) {
        // Skipping identical text avoids a setText call, which would re-fire the text watcher and
        // reset the cursor position.
        if (input != binding.editTextComment.text.toString()) {
            // content has changed, so update input
            binding.editTextComment.setText(input)
        }
    }

    /**
     * Losing focus hides the keyboard and hands focus to the root layout, so the edit text really
     * loses focus. Post and Cancel are shown only while focused.
     */
    private fun onCommentFocusedChanged(focused: Boolean) {
        if (focused) {
            binding.editTextComment.requestFocus()
            UiUtils.showKeyboard(binding.editTextComment)
        } else {
            UiUtils.hideKeyboardIfFocused(binding.editTextComment)
            binding.layoutRoot.requestFocus()
        }
        binding.buttonPost.visibility = if (focused) View.VISIBLE else View.GONE
        binding.buttonCancel.visibility = if (focused) View.VISIBLE else View.GONE
    }

    private fun onCommentAvatarUrlChanged(url: String) {
        val context = binding.editTextComment.context
        // Loads a circular bitmap sized to taskDetailAvatar and sets it as the edit text's start
        // compound drawable when the callback delivers it.
        ImageLoader.loadCircleImageIntoBitmap(context, resources.getDimensionPixelSize(R.dimen.taskDetailAvatar), url) { bitmap ->
            binding.editTextComment.setCompoundDrawablesRelativeWithIntrinsicBounds(
                BitmapDrawable(resources, bitmap),
                null, null, null
            )
        }
    }

    private fun onSendButtonEnabledChanged(enabled: Boolean) {
        // The Post button's enabled state simply mirrors the view model.
        binding.buttonPost.isEnabled = enabled
    }

}
