/*
 * Drives a RecyclerView form for creating a task, with rows for the name, description, assignee,
 * due date, an add-attachment button and attachment entries. onCreateViewHolder turns a view type
 * constant into a holder, and bind receives an untyped item and casts it to the payload that
 * holder expects. All holders share the one CreateTaskAdapterListener given to the adapter, and
 * every user action is forwarded to it rather than changing data here. Editable rows remember the
 * last bound value so that their own setText calls are not reported back as user edits.
 */
package com.quarilor.ui.tasks.list

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.ui.BaseAdapter
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.ListItemCreateTaskAddAttachmentBinding
import com.quarilor.databinding.ListItemCreateTaskAssigneeBinding
import com.quarilor.databinding.ListItemCreateTaskAttachmentBinding
import com.quarilor.databinding.ListItemCreateTaskDescriptionBinding
import com.quarilor.databinding.ListItemCreateTaskDueDateBinding
import com.quarilor.databinding.ListItemCreateTaskNameBinding
import com.quarilor.extensions.formatToDate
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.DocumentType
import com.quarilor.model.IAttachment
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.tasks.list.utils.CreateTaskDiffCallback
import com.quarilor.ui.tasks.model.TaskAttachmentListItem
import com.quarilor.ui.tasks.model.TaskDueDateListItem

/**
 * Holds no row data itself; each row's content arrives through bind, and each click or edit goes
 * to listener.
 */
class CreateTaskAdapter(private val listener: CreateTaskAdapterListener) : BaseAdapter() {

    /**
     * Each constant is matched by exactly one branch in onCreateViewHolder, so adding a row kind
     * needs a new constant and a new branch there.
     */
    companion object {
        const val VIEW_TYPE_NAME = 0
        const val VIEW_TYPE_DESCRIPTION = 1
        const val VIEW_TYPE_ASSIGNEE = 2
        const val VIEW_TYPE_DUE_DATE = 3
        const val VIEW_TYPE_ADD_ATTACHMENT = 4
        const val VIEW_TYPE_ATTACHMENT = 5
    }

    /**
     * Builds the DiffUtil callback that compares the old and new item lists, delegating all item
     * comparison to CreateTaskDiffCallback.
     */
    override fun getDiffCallback(
        oldData: List<ListItem<*>>,
        newData: List<ListItem<*>>,
    ): DiffUtil.Callback = CreateTaskDiffCallback(oldData, newData)

    /**
     * Any view type without a branch here throws IllegalStateException instead of returning an
     * empty holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NAME -> NameViewHolder.create(parent, listener)
            VIEW_TYPE_DESCRIPTION -> DescriptionViewHolder.create(parent, listener)
            VIEW_TYPE_ASSIGNEE -> AssigneeViewHolder.create(parent, listener)
            VIEW_TYPE_DUE_DATE -> DueDateViewHolder.create(parent, listener)
            VIEW_TYPE_ADD_ATTACHMENT -> AddAttachmentsViewHolder.create(parent, listener)
            VIEW_TYPE_ATTACHMENT -> AttachmentViewHolder.create(parent, listener)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * A payload of the wrong type for its holder throws ClassCastException. A null assignee skips
     * binding, so the assignee field keeps whatever text it already shows.
     * AddAttachmentsViewHolder has no branch because its row has nothing to bind.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is NameViewHolder -> holder.bind(item as String)
            is DescriptionViewHolder -> holder.bind(item as String)
            is AssigneeViewHolder -> (item as ContactGeneralInfo?)?.let { holder.bind(it) }
            is DueDateViewHolder -> holder.bind(item as TaskDueDateListItem)
            is AttachmentViewHolder -> holder.bind(item as TaskAttachmentListItem)
        }
    }

    /**
     * Receives every action from every row; the adapter only reports events, and whoever
     * implements this decides what data to rebind.
     */
    interface CreateTaskAdapterListener {
        fun onNameChanged(name: String)
        fun onDescriptionChanged(description: String)
        fun onAssigneeClicked()
        fun onDueDateClicked()
        fun onDueDateClearClicked()
        fun onAddAttachmentClicked()
        fun onRemoveAttachmentClicked(taskAttachment: IAttachment)
        fun closeKeyboard()
    }

    class NameViewHolder(
        binding: ListItemCreateTaskNameBinding,
        private val listener: CreateTaskAdapterListener
    ) : BaseViewHolder<ListItemCreateTaskNameBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup, listener: CreateTaskAdapterListener): NameViewHolder {
                val binding: ListItemCreateTaskNameBinding =
                    ListItemCreateTaskNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return NameViewHolder(binding, listener)
            }
        }

        /**
         * Last value passed to bind. It must be set before the watcher first runs, because
         * afterTextChanged reads it.
         */
        private lateinit var name: String

        init {
            binding.inputName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* nothing */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* nothing */
                }

                // Skips the echo caused by bind's own setText. For example, bind("Report") stores
                // "Report", the watcher sees the same text and stays silent. If the user then
                // types "Reports", onNameChanged("Reports") fires, and the empty string is sent
                // when the Editable is null.
                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() != name) {
                        listener.onNameChanged(s?.toString() ?: "")
                    }
                }

            })
        }

        /**
         * The field is stored before setText so the watcher triggered by that call already
         * compares against the new value. The text is replaced only when it differs, so a rebind
         * carrying what the user just typed leaves the text and cursor alone.
         */
        fun bind(name: String) {
            this.name = name
            if (binding.inputName.text.toString() != name) {
                binding.inputName.setText(name)
            }
        }
    }

    class DescriptionViewHolder(
        binding: ListItemCreateTaskDescriptionBinding,
        private val listener: CreateTaskAdapterListener
    ) : BaseViewHolder<ListItemCreateTaskDescriptionBinding>(binding) {

        companion object {
            fun create(
                parent: ViewGroup,
                listener: CreateTaskAdapterListener,
            ): DescriptionViewHolder {
                val binding: ListItemCreateTaskDescriptionBinding =
                    ListItemCreateTaskDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return DescriptionViewHolder(binding, listener)
            }

        }

        /**
         * Last bound description; the watcher compares against it in the same way as the name row.
         */
        private lateinit var description: String

        init {
            binding.inputDescription.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* nothing */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* nothing */
                }

                // Reports only text that differs from the last bound description, so bind's
                // setText does not come back as an edit.
                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() != description) {
                        listener.onDescriptionChanged(s?.toString() ?: "")
                    }
                }

            })
        }

        /**
         * Stores the description before any setText, and rewrites the field only when its text
         * differs from the new value.
         */
        fun bind(description: String) {
            this.description = description
            if (binding.inputDescription.text.toString() != description) {
                binding.inputDescription.setText(description)
            }
        }
    }

    class AssigneeViewHolder(
        binding: ListItemCreateTaskAssigneeBinding,
        private val listener: CreateTaskAdapterListener
    ) : BaseViewHolder<ListItemCreateTaskAssigneeBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup, listener: CreateTaskAdapterListener): AssigneeViewHolder {
                val binding: ListItemCreateTaskAssigneeBinding =
                    ListItemCreateTaskAssigneeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AssigneeViewHolder(binding, listener)
            }
        }

        /**
         * Set on each non-null bind.
         */
        private var assignee: ContactGeneralInfo? = null

        init {
            binding.inputAssignee.apply {
                // TYPE_NULL stops typing into the field, so its text only changes through bind.
                inputType = InputType.TYPE_NULL
                // Gaining focus and being clicked both call onAssigneeClicked, so reaching the
                // field by either route asks for an assignee.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) listener.onAssigneeClicked()
                }
                setOnClickListener {
                    listener.onAssigneeClicked()
                }
            }
        }

        /**
         * Shows only the contact's name, and calls setText only when it differs from the current
         * text.
         */
        fun bind(assignee: ContactGeneralInfo) {
            this.assignee = assignee
            if (binding.inputAssignee.text.toString() != assignee.name) {
                binding.inputAssignee.setText(assignee.name)
            }
        }

    }

    class DueDateViewHolder(
        binding: ListItemCreateTaskDueDateBinding,
        private val listener: CreateTaskAdapterListener,
    ) : BaseViewHolder<ListItemCreateTaskDueDateBinding>(binding) {

        companion object {
            fun create(
                parent: ViewGroup,
                listener: CreateTaskAdapterListener,
            ): DueDateViewHolder {
                val binding = ListItemCreateTaskDueDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return DueDateViewHolder(binding, listener)
            }
        }

        init {
            binding.inputDueDate.apply {
                // Typing is disabled, so the date can only come in through bind. The end icon asks
                // for the date to be cleared, while a click or focus gain asks for a date to be
                // picked.
                inputType = InputType.TYPE_NULL
                binding.inputLayoutDueDate.setEndIconOnClickListener {
                    listener.onDueDateClearClicked()
                }
                setOnClickListener {
                    listener.onDueDateClicked()
                }
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        listener.onDueDateClicked()
                        // Called after onDueDateClicked, when focus arrives, so the keyboard is
                        // closed even though this field takes no typing.
                        listener.closeKeyboard()
                    }
                }
            }

        }

        /**
         * With a date, millis is formatted and the clear icon is shown. With null millis,
         * formatted is null, so the icon is hidden and the comparison, which checks a String
         * against null, always differs, clearing the field on every bind.
         */
        fun bind(dueDateListItem: TaskDueDateListItem) {
            val formatted = dueDateListItem.millis?.formatToDate()
            binding.inputLayoutDueDate.isEndIconVisible = dueDateListItem.millis != null
            if (binding.inputDueDate.text.toString() != formatted) {
                binding.inputDueDate.setText(formatted)
            }
        }

    }

    class AttachmentViewHolder(
        binding: ListItemCreateTaskAttachmentBinding,
        private val listener: CreateTaskAdapterListener,
    ) : BaseViewHolder<ListItemCreateTaskAttachmentBinding>(binding) {

        companion object {
            fun create(
                parent: ViewGroup,
                listener: CreateTaskAdapterListener,
            ): AttachmentViewHolder {
                val binding = ListItemCreateTaskAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AttachmentViewHolder(binding, listener)
            }
        }

        /**
         * Set by bind and read by the remove button, so a click reports whichever attachment was
         * bound last.
         */
        private lateinit var attachmentListItem: TaskAttachmentListItem

        init {
            binding.buttonRemove.setOnClickListener {
                listener.onRemoveAttachmentClicked(attachmentListItem.attachment)
            }
        }

        fun bind(attachmentListItem: TaskAttachmentListItem) {
            this.attachmentListItem = attachmentListItem

            // Picks a background from the row's position in the attachment group. First but not
            // last gives top, neither gives center, last but not first gives bottom, and first and
            // last together gives the standalone field. Three attachments therefore get top,
            // center and bottom, while a single one gets background_field.
            val background =
                when {
                    (attachmentListItem.isFirst && !attachmentListItem.isLast) -> {
                        R.drawable.background_field_top
                    }

                    (!attachmentListItem.isFirst && !attachmentListItem.isLast) -> {
                        R.drawable.background_field_center
                    }

                    (!attachmentListItem.isFirst && attachmentListItem.isLast) -> {
                        R.drawable.background_field_bottom
                    }

                    else -> R.drawable.background_field
                }
            binding.root.setBackgroundResource(background)

            // The icon is chosen by DocumentType from the file name alone, and the same name is
            // shown as the label.
            val iconRes = DocumentType.getType(attachmentListItem.attachment.fileName).iconResId
            binding.imageFileType.setImageResource(iconRes)
            binding.textFileName.setText(attachmentListItem.attachment.fileName)
        }

    }

    class AddAttachmentsViewHolder(
        binding: ListItemCreateTaskAddAttachmentBinding,
        private val listener: CreateTaskAdapterListener,
    ) : BaseViewHolder<ListItemCreateTaskAddAttachmentBinding>(binding) {
        companion object {
            fun create(
                parent: ViewGroup,
                listener: CreateTaskAdapterListener,
            ): AddAttachmentsViewHolder {
                val binding = ListItemCreateTaskAddAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AddAttachmentsViewHolder(binding, listener)
            }
        }

        /**
         * The button carries no data; the listener decides how attachments are added.
         */
        init {
            binding.buttonAddAttachment.setOnClickListener {
                listener.onAddAttachmentClicked()
            }
        }
    }

}
