/*
 * Renders a task list that mixes String section headers (TYPE_HEADER) with task rows (TYPE_TASK).
 * Each task row derives several values from one Task: its title, a document label and icon from
 * the task's sources, a formatted due date, a relative due text, and a color that is orange for
 * today and red when past. The holder keeps the bound task, so taps on the row and on the more
 * button reach the TaskClickListener with the current task.
 */
package com.quarilor.ui.tasks.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.ui.BaseAdapter
import com.quarilor.R
import com.quarilor.databinding.ListitemTaskBinding
import com.quarilor.databinding.ListitemTaskHeaderBinding
import com.quarilor.extensions.formatToDate
import com.quarilor.extensions.isPast
import com.quarilor.extensions.isToday
import com.quarilor.model.DocumentType
import com.quarilor.model.Task
import com.quarilor.ui.BaseViewHolder
import com.quarilor.util.DateTimeUtils

class TaskAdapter(private val listener: TaskClickListener) : BaseAdapter() {

    interface TaskClickListener {
        fun onTaskClicked(task: Task)
        fun onMoreClicked(task: Task)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TASK -> TaskViewHolder.create(parent, listener)
            // Headers get no listener because they are not clickable.
            TYPE_HEADER -> HeaderViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * Items are cast by holder type, so a header position must hold a String and a task position a
     * Task, or the cast throws.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is TaskViewHolder -> holder.bind(item as Task)
            is HeaderViewHolder -> holder.bind(item as String)
        }
    }

    class HeaderViewHolder(binding: ListitemTaskHeaderBinding) :
        BaseViewHolder<ListitemTaskHeaderBinding>(binding) {

        fun bind(header: String) {
            binding.textViewHeader.text = header
        }

        companion object {
            fun create(parent: ViewGroup): HeaderViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return HeaderViewHolder(ListitemTaskHeaderBinding.inflate(inflater, parent, false))
            }
        }
    }

    class TaskViewHolder(
        binding: ListitemTaskBinding,
        private val listener: TaskClickListener
    ) : BaseViewHolder<ListitemTaskBinding>(binding) {
        private lateinit var task: Task

        init {
            // Both lambdas read task at tap time, so they act on the latest bound task; bind must
            // run before any tap.
            binding.root.setOnClickListener { listener.onTaskClicked(task) }
            binding.imageMore.setOnClickListener { listener.onMoreClicked(task) }
        }

        @SuppressLint("ResourceAsColor")
        fun bind(task: Task) {
            this.task = task


            // Formatted with the false flag, and null when there is no overdue date; it decides
            // whether the due date view and the bullet separator are shown.
            val dueDate =
                task.overdueDate?.let { timestamp -> timestamp.formatToDate(false) }
            // Today is tested before past, so a due time earlier today reads as today, not as
            // overdue.
            val dueDateText = when {
                task.overdueDate?.isToday() == true -> {
                    context.getString(R.string.general_dateToday)
                }
                task.overdueDate?.isPast() == true -> {
                    task.overdueDate?.let { timestamp ->
                        val daysOverdue = DateTimeUtils.getDaysBetween(
                            timestamp,
                            System.currentTimeMillis()
                        )
                        // The plural form is chosen by the day count, and the count is also
                        // inserted as text: 3 days overdue gives the resource's form for 3, filled
                        // with "3".
                        context.resources.getQuantityString(
                            R.plurals.taskDetail_labelOverdueDays,
                            daysOverdue,
                            daysOverdue.toString()
                        )
                    }
                }
                else -> {
                    // Dates that are neither today nor past are shown formatted, with "-" when
                    // there is no date or formatting yields null.
                    task.overdueDate?.let { dueDate ->
                        dueDate.formatToDate() ?: "-"
                    } ?: "-"
                }
            }

            val documentIcon = when (task.source.size) {
                1 -> {
                    DocumentType.getType(task.source.first().name).iconResId
                }
                // No sources gives icon id 0; the icon view is hidden below anyway because the
                // document name is then empty.
                0 -> {
                    0
                }
                else -> {
                    R.drawable.ic_type_multiple
                }
            }

            val documentName = when {
                task.source.size == 1 -> {
                    task.source.first().name
                }
                task.source.size > 1 -> {
                    context.getString(R.string.tasks_label_multipleDocuments)
                }
                else -> {
                    ""
                }
            }

            // Follows the same today-before-past order as the relative text, so color and text
            // always agree; a missing date falls through to gray.
            val textColor = when {
                task.overdueDate?.isToday() == true -> {
                    ContextCompat.getColor(context, R.color.textOrange)
                }
                task.overdueDate?.isPast() == true -> {
                    ContextCompat.getColor(context, R.color.textRed)
                }
                else -> {
                    ContextCompat.getColor(context, R.color.textGray)
                }
            }

            with(binding) {
                //Calculation prevents taskname from being cut off when icon/text is not visible
                val params = binding.textTaskName.layoutParams as ConstraintLayout.LayoutParams
                // In ConstraintLayout, 0 is PARENT_ID and -1 is UNSET. When neither a document
                // name nor a due date is shown, the name is pinned to the parent's bottom;
                // otherwise its bottom constraint is removed.
                params.bottomToBottom = if (documentName.isEmpty() && dueDate.isNullOrEmpty()) {
                    0
                } else {
                    -1
                }
                binding.textTaskName.layoutParams = params

                // A workflow name, when present, prefixes the task name, as in "Onboarding - Sign
                // contract"; without one, only the task name shows.
                val taskName = listOfNotNull(
                    task.workflowInstance?.name,
                    task.name
                ).joinToString(" - ")

                textTaskName.text = taskName
                imageDocumentIcon.setImageResource(documentIcon)

                imageDocumentIcon.isVisible = documentName.isNotEmpty()
                // The bullet separates the document name from the due date shown next in
                // textDueDate, as in "Offer.pdf • " followed by the date.
                textDocumentName.text =
                    if (dueDate.isNullOrEmpty()) documentName else "$documentName \u2022 "
                textDocumentName.isVisible = documentName.isNotEmpty()
                textDueDate.text = dueDate
                textDueDate.setTextColor(textColor)
                textDueDate.isVisible = !dueDate.isNullOrEmpty()

                // These binding fields are nullable, so the views exist only in some layout
                // variants of the row; the ?. calls skip them where absent.
                textViewStartDate?.text = task.startDate?.let { date ->
                    date.formatToDate(false)
                }
                textViewDueDateRelative?.text = dueDateText
                textViewDueDateRelative?.setTextColor(textColor)

                // The more button is only usable for to-do tasks
                imageMore.visibility = if (task.type == Task.TaskType.TODO) {
                    // INVISIBLE rather than GONE keeps the button's space, so rows with and
                    // without it keep the same layout.
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: TaskClickListener): TaskViewHolder {
                val inflater = LayoutInflater.from(parent.context)

                val binding = ListitemTaskBinding.inflate(inflater, parent, false)
                return TaskViewHolder(binding, listener)
            }
        }
    }

    companion object {
        const val TYPE_TASK = 1
        const val TYPE_HEADER = 2
    }
}
