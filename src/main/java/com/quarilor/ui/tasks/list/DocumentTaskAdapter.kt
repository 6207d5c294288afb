/*
 * Shows a document's task activities as a list with one row type: each row holds the activity
 * name, an optional due date line and an overdue marker. The adapter creates only TYPE_TASK
 * holders and passes each item to TaskViewHolder.bind. That method stores the task so the row's
 * click listener can hand it to the TaskClickListener given to the adapter.
 */
package com.quarilor.ui.tasks.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.ui.BaseAdapter
import com.quarilor.R
import com.quarilor.databinding.ListitemDocumentTaskBinding
import com.quarilor.extensions.formatToDateTime
import com.quarilor.model.TaskActivityInstance
import com.quarilor.ui.BaseViewHolder

class DocumentTaskAdapter(
		private val listener: TaskClickListener
) : BaseAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			// Any other view type throws, so every item must report TYPE_TASK.
			TYPE_TASK -> TaskViewHolder.create(parent, listener)
			else -> throw IllegalStateException("Invalid view type $viewType")
		}
	}

	override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
		when (holder) {
			is TaskViewHolder -> holder.bind(item as TaskActivityInstance)
		}
	}

	class TaskViewHolder(binding: ListitemDocumentTaskBinding, private val listener: TaskClickListener) :
		BaseViewHolder<ListitemDocumentTaskBinding>(binding) {
		/**
		 * Set by bind; a tap before the first bind would throw because this lateinit property is
		 * still uninitialized.
		 */
		private lateinit var task : TaskActivityInstance

		init {
			binding.root.setOnClickListener { listener.onTaskClicked(task) }
		}

		companion object {
			fun create(parent: ViewGroup, listener: TaskClickListener) : TaskViewHolder {
				return TaskViewHolder(
						ListitemDocumentTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false),
						listener
				)
			}
		}

		fun bind(task: TaskActivityInstance) {
			this.task = task

			binding.textViewName.text = task.activity.name

			binding.textViewDetails.text = task.dueDate?.let { it.formatToDateTime()?.let { dateTime -> context.getString(R.string.documentDetail_tasks_labelDueDate, dateTime) } }
			binding.textViewDetails.isVisible = task.dueDate != null
			// A missing due date counts as Long.MAX_VALUE, so it is never overdue; a due date one
			// millisecond before now shows the marker.
			binding.imageViewOverdue.isVisible = (task.dueDate ?: Long.MAX_VALUE) < System.currentTimeMillis()
		}
	}

	interface TaskClickListener {
		fun onTaskClicked(task: TaskActivityInstance)
	}

	companion object {
		const val TYPE_TASK = 1
	}
}
