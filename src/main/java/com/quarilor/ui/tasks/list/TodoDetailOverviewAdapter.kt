package com.quarilor.ui.tasks.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarilor.ui.BaseAdapter

import com.quarilor.databinding.ListItemDocumentSmallBinding
import com.quarilor.databinding.ListitemTodoDetailHeaderBinding
import com.quarilor.databinding.ListitemTodoDetailInfoBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatToDate
import com.quarilor.images.ImageLoader
import com.quarilor.model.Attachment
import com.quarilor.model.Document
import com.quarilor.model.DocumentType
import com.quarilor.model.Todo
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.viewholder.DocumentSmallViewHolder

/**
 * Overview of one todo: its info card, a header, then its attachments and linked documents.
 */
class TodoDetailOverviewAdapter(private val listener: OverviewListener) : BaseAdapter() {

    /**
     * The view type values onCreateViewHolder and getSpanSize switch on; any other value reaching
     * onCreateViewHolder throws IllegalStateException.
     */
    companion object {
        const val VIEW_TYPE_DOCUMENT = 1
        const val VIEW_TYPE_ATTACHMENT = 2
        const val VIEW_TYPE_TODO = 3
        const val VIEW_TYPE_HEADER = 4
    }

    interface OverviewListener : DocumentSmallViewHolder.DocumentSmallViewHolderListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DOCUMENT -> DocumentSmallViewHolder.create(parent, listener)
            VIEW_TYPE_ATTACHMENT -> AttachmentViewHolder.create(parent)
            VIEW_TYPE_TODO -> TodoViewHolder.create(parent)
            VIEW_TYPE_HEADER -> HeaderViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        // The item is cast by holder type, so a position whose view type and item class disagree
        // throws ClassCastException; a holder type not listed is left unbound.
        when (holder) {
            is DocumentSmallViewHolder -> holder.bind(item as Document)
            is AttachmentViewHolder -> holder.bind(item as Attachment)
            is TodoViewHolder -> holder.bind(item as Todo)
            is HeaderViewHolder -> holder.bind(item as String)
        }
    }

    /**
     * Documents and attachments take one column each; the todo info and the header take the
     * whole row.
     */
    fun getSpanSize(position: Int, spanCount: Int): Int {
        return when (getItemViewType(position)) {
            VIEW_TYPE_DOCUMENT, VIEW_TYPE_ATTACHMENT -> 1
            else -> spanCount
        }
    }

    class TodoViewHolder(binding: ListitemTodoDetailInfoBinding) :
        BaseViewHolder<ListitemTodoDetailInfoBinding>(binding) {

        fun bind(todo: Todo) {
            binding.textViewTodoName.text = todo.name
            binding.textViewDescription.text = todo.description
            binding.textViewTodoAssignee.text = todo.assignee.name
            // The avatar URL is built from the assignee's id and loaded as a circle.
            ImageLoader.loadCircleImage(binding.imageViewAssigneeAvatar, DataManager.getUserImageUrl(todo.assignee.id))
            binding.textViewTodoCreated.text = todo.startDate.formatToDate(false)
            binding.textViewTodoDuedate.text = todo.dueDate?.formatToDate(false) ?: "-"
        }

        companion object {
            fun create(parent: ViewGroup): TodoViewHolder {
                // Inflated with attachToParent false, as in every create here, because
                // RecyclerView attaches the row itself.
                val binding = ListitemTodoDetailInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TodoViewHolder(binding)
            }
        }
    }

    class AttachmentViewHolder(binding: ListItemDocumentSmallBinding) :
        BaseViewHolder<ListItemDocumentSmallBinding>(binding) {

        fun bind(attachment: Attachment) {
            binding.textFileName.text = attachment.fileName
            // The icon comes from the file name through DocumentType; attachments reuse the small
            // document layout without its listener.
            binding.imageDocumentIcon.setImageResource(DocumentType.getType(attachment.fileName).iconResId)
        }

        companion object {
            fun create(parent: ViewGroup): AttachmentViewHolder {
                val binding = ListItemDocumentSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AttachmentViewHolder(binding)
            }
        }
    }

    class HeaderViewHolder(binding: ListitemTodoDetailHeaderBinding) :
        BaseViewHolder<ListitemTodoDetailHeaderBinding>(binding) {

        fun bind(header: String) {
            binding.textViewHeader.text = header
        }

        companion object {
            fun create(parent: ViewGroup): HeaderViewHolder {
                val binding = ListitemTodoDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HeaderViewHolder(binding)
            }
        }
    }
}
