package com.quarilor.ui.tasks.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quarilor.R
import com.quarilor.databinding.ActivityTodoDetailBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.tasks.fragment.TodoDetailCommentsFragment
import com.quarilor.ui.tasks.fragment.TodoDetailOverviewFragment
import com.quarilor.ui.tasks.list.TodoDetailPagerAdapter
import com.quarilor.ui.tasks.list.model.TodoDetailPagerItem
import com.quarilor.ui.tasks.viewmodel.TodoDetailViewModel

/**
 * [BaseActivity] that manages the following fragments:
 * - [TodoDetailOverviewFragment] => displays detailed information about a todo.
 * - [TodoDetailCommentsFragment] => displays comments for a todo.
 */
class TodoDetailActivity : BaseActivity<ActivityTodoDetailBinding>(ActivityTodoDetailBinding::class) {

    /**
     * The extra keys are private, so getIntent is the only way to set them, and onCreate reads
     * them back with the same keys.
     */
    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_TODO_ID = "todoId"
        private const val EXTRA_TODO_TITLE = "todoTitle"

        fun getIntent(context: Context, projectId: Int, todoId: Int, todoTitle: String): Intent {
            return Intent(context, TodoDetailActivity::class.java).apply {
                putExtra(EXTRA_PROJECT_ID, projectId)
                putExtra(EXTRA_TODO_ID, todoId)
                putExtra(EXTRA_TODO_TITLE, todoTitle)
            }
        }
    }

    private lateinit var viewModel: TodoDetailViewModel
    private lateinit var pagerAdapter: TodoDetailPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        val todoId = intent.getIntExtra(EXTRA_TODO_ID, 0)
        val todoTitle: String = intent.getStringExtra(EXTRA_TODO_TITLE) ?: ""

        viewModel = ViewModelProvider(
            this,
            TodoDetailViewModel.Factory(projectId, todoId, todoTitle),
        )[TodoDetailViewModel::class.java]
        onViewModelReady(viewModel)
        // LiveData delivers only to an owner that is at least started, which happens after
        // onCreate returns, so pagerAdapter is assigned before onFragmentStatesChanged first runs.
        viewModel.fragmentStateLiveData.observe(this) { onFragmentStatesChanged(it) }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = todoTitle

        pagerAdapter = TodoDetailPagerAdapter(supportFragmentManager)
        binding.viewPagerTodoDetail.adapter = pagerAdapter
    }

    /**
     * Tab order follows the order of fragmentStates, so states arriving as overview then comments
     * give overview as the first tab. An empty list yields no tabs, and each call creates new
     * fragment instances.
     */
    private fun onFragmentStatesChanged(fragmentStates: List<TodoDetailViewModel.FragmentState>) {
        val items = ArrayList<TodoDetailPagerItem>()
        for (fragmentState in fragmentStates) {
            when (fragmentState) {
                is TodoDetailViewModel.FragmentState.OverviewFragmentState -> {
                    items += TodoDetailPagerItem(
                        title = getString(R.string.todoDetail_tab_overview),
                        fragment = TodoDetailOverviewFragment.newInstance(
                            fragmentState.projectId,
                            fragmentState.todoId,
                        ),
                    )
                }
                is TodoDetailViewModel.FragmentState.CommentsFragmentState -> {
                    items += TodoDetailPagerItem(
                        title = getString(R.string.todoDetail_tab_comments),
                        fragment = TodoDetailCommentsFragment.newInstance(
                            fragmentState.projectId,
                            fragmentState.todoId,
                            fragmentState.todoTitle,
                        ),
                    )
                }
            }
        }
        pagerAdapter.setData(items)
    }

}
