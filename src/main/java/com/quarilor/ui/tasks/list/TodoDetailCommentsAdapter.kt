/*
 * Shows a to-do's comment thread as a mixed list of header strings, activity log entries and
 * communications, each drawn by its own view holder. onCreateViewHolder picks a holder by view
 * type, and bind casts the item to the class that holder expects. So the view type given for each
 * item must match its class, or the cast in bind throws. Log rows are built from string resources
 * with the author's name in bold, and comment rows show the author's avatar, name, body and sent
 * date.
 */
package com.quarilor.ui.tasks.list

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarilor.ui.BaseAdapter

import com.quarilor.R
import com.quarilor.databinding.ListitemTodoDetailCommentsCommentBinding
import com.quarilor.databinding.ListitemTodoDetailCommentsHeaderBinding
import com.quarilor.databinding.ListitemTodoDetailCommentsLogBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatToDateTime
import com.quarilor.images.ImageLoader
import com.quarilor.model.Communication
import com.quarilor.model.Log
import com.quarilor.ui.BaseViewHolder

class TodoDetailCommentsAdapter : BaseAdapter() {

    companion object {
        /**
         * onCreateViewHolder only accepts these three values; any other view type makes it throw.
         */
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_LOG = 2
        const val VIEW_TYPE_COMMENT = 3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // A new kind of row needs its own constant here, a holder branch, and a matching cast in
        // bind.
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder.create(parent)
            VIEW_TYPE_LOG -> LogViewHolder.create(parent)
            VIEW_TYPE_COMMENT -> CommunicationViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    override fun bind(
        holder: RecyclerView.ViewHolder,
        item: Any?
    ) {
        // A null item, or an item of the wrong class for its holder, makes the cast throw. Holders
        // of any other class are left unbound.
        when (holder) {
            is HeaderViewHolder -> holder.bind(item as String)
            is LogViewHolder -> holder.bind(item as Log)
            is CommunicationViewHolder -> holder.bind(item as Communication)
        }
    }

    class HeaderViewHolder(binding: ListitemTodoDetailCommentsHeaderBinding)
        : BaseViewHolder<ListitemTodoDetailCommentsHeaderBinding>(binding) {

        fun bind(header: String) {
            binding.textViewHeader.text = header
        }

        companion object {
            fun create(parent: ViewGroup): HeaderViewHolder {
                // attachToParent is false because RecyclerView attaches the item view itself. The
                // parent still supplies the layout params.
                val binding = ListitemTodoDetailCommentsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return HeaderViewHolder(binding)
            }
        }
    }

    class LogViewHolder(binding: ListitemTodoDetailCommentsLogBinding)
        : BaseViewHolder<ListitemTodoDetailCommentsLogBinding>(binding) {

        fun bind(log: Log) {
            val userName = log.author.name
            val logDate = log.createdDate.formatToDateTime()
            // Action types other than ADD, EDIT and RESOLVE give null. The log text is then set to
            // null, so the row shows no text.
            val logStringRes = when (log.actionType) {
                Log.ActionType.ADD -> R.string.todoComments_label_logAdd
                Log.ActionType.EDIT -> R.string.todoComments_label_logEdit
                Log.ActionType.RESOLVE -> R.string.todoComments_label_logResolve
                else -> null
            }
            val logString = if (logStringRes != null) {
                val logFormat = context.getString(logStringRes)
                val formattedLogString: CharSequence = context.getString(logStringRes, userName, logDate)
                // Locate the user name placeholder in the raw format to make the name bold
                val userNamePosition = Regex("%1\\\$s").find(logFormat)?.range?.first
                // The span starts at the placeholder's offset in the unformatted string. That
                // offset matches the name's position in the result only while nothing expanded by
                // formatting comes before %1$s. For a format beginning with %1$s and a four-letter
                // name, the bold range is 0 until 4.
                val userNameEndPosition = userNamePosition?.plus(userName.length)

                // If the format has no %1$s, the formatted text is shown without any bold.
                if (userNamePosition != null && userNameEndPosition != null) {
                    SpannableString(formattedLogString).apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            userNamePosition,
                            userNameEndPosition,
                            0
                        )
                    }
                } else {
                    formattedLogString
                }
            } else {
                null
            }

            binding.textViewLog.text = logString
        }

        companion object {
            fun create(parent: ViewGroup): LogViewHolder {
                val binding = ListitemTodoDetailCommentsLogBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return LogViewHolder(binding)
            }
        }
    }

    class CommunicationViewHolder(binding: ListitemTodoDetailCommentsCommentBinding)
        : BaseViewHolder<ListitemTodoDetailCommentsCommentBinding>(binding) {

        fun bind(communication: Communication) {
            // The avatar URL is looked up by the author's id, not taken from the communication
            // itself.
            val imageUrl = DataManager.getUserImageUrl(communication.author.id)
            ImageLoader.loadCircleImage(binding.imageViewAvatar, imageUrl)
            binding.textViewAuthor.text = communication.author.name
            binding.textViewComment.text = communication.body
            // The date is formatted with formatToDateTime, the same helper the log rows use.
            binding.textViewDate.text = communication.sentDate.formatToDateTime()
        }

        companion object {
            fun create(parent: ViewGroup): CommunicationViewHolder {
                val binding = ListitemTodoDetailCommentsCommentBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return CommunicationViewHolder(binding)
            }
        }
    }
}
