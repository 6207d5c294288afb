/*
 * Renders a task's detail screen as a RecyclerView list of mixed rows: activities, document
 * revisions, folders, selectable options, a comment editor, attachment chips, an add-attachment
 * button and a placeholder for unsupported items. onCreateViewHolder turns each integer view type
 * into a holder through that holder's create factory. bind casts the row item to the type that
 * holder expects and hands it over. Holders that react to input keep the last bound item in a
 * field and report it through the one TaskDetailClickListener given to the adapter, so a tap
 * refers to whatever was bound most recently. TaskDetailDiffCallback compares old and new row
 * lists.
 */
package com.quarilor.ui.tasks.list

import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.ui.BaseAdapter
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.ListitemAttachmentPreviewBinding
import com.quarilor.databinding.ListitemTaskDetailActivityBinding
import com.quarilor.databinding.ListitemTaskDetailAddAttachmentBinding
import com.quarilor.databinding.ListitemTaskDetailCommentBinding
import com.quarilor.databinding.ListitemTaskDetailDocumentBinding
import com.quarilor.databinding.ListitemTaskDetailFolderBinding
import com.quarilor.databinding.ListitemTaskDetailOptionBinding
import com.quarilor.databinding.ListitemTaskDetailUnsupportedBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.applyTint
import com.quarilor.extensions.formatToDate
import com.quarilor.images.ImageLoader
import com.quarilor.model.AttachmentPreview
import com.quarilor.model.DocumentRevision
import com.quarilor.model.DocumentType
import com.quarilor.model.Folder
import com.quarilor.model.TaskActivityInstance
import com.quarilor.model.TaskActivityType
import com.quarilor.model.TaskType
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.tasks.list.utils.TaskDetailDiffCallback
import com.quarilor.ui.tasks.model.ContactTaskOptionListItem
import com.quarilor.ui.tasks.model.TaskOptionListItem
import com.quarilor.util.FileUtils
import java.util.concurrent.TimeUnit

/**
 * Adapter for the task detail list; the listener is passed to every holder that reports taps or
 * edits.
 */
class TaskDetailAdapter(
    private val listener: TaskDetailClickListener
) : BaseAdapter() {

    /**
     * Returns the diff callback used to compare the previous and the new list of rows.
     */
    override fun getDiffCallback(
        oldData: List<ListItem<*>>,
        newData: List<ListItem<*>>
    ): DiffUtil.Callback {
        return TaskDetailDiffCallback(oldData, newData)
    }

    /**
     * viewType must be one of the TYPE_ constants in the companion object; any other value throws
     * IllegalStateException. Folder, activity and unsupported rows get no listener because they
     * handle no input.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ACTIVITY -> ActivityViewHolder.create(parent)
            TYPE_DOCUMENT -> DocumentViewHolder.create(parent, listener)
            TYPE_COMMENT -> CommentViewHolder.create(parent, listener)
            TYPE_ADD_ATTACHMENT -> AddAttachmentViewHolder.create(parent, listener)
            TYPE_ATTACHMENT -> AttachmentViewHolder.create(parent, listener)
            TYPE_FOLDER -> FolderViewHolder.create(parent)
            TYPE_OPTION -> OptionViewHolder.create(parent, listener)
            TYPE_UNSUPPORTED -> UnsupportedViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * Each cast must match the holder chosen for the row's view type, or a ClassCastException is
     * thrown. AddAttachmentViewHolder and UnsupportedViewHolder have no branch, so nothing is
     * bound for them.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is ActivityViewHolder -> holder.bind(item as TaskActivityInstance)
            is DocumentViewHolder -> holder.bind(item as DocumentRevision)
            is CommentViewHolder -> holder.bind(item as String)
            is AttachmentViewHolder -> holder.bind(item as AttachmentPreview)
            is FolderViewHolder -> holder.bind(item as Folder)
            is OptionViewHolder -> holder.bind(item as TaskOptionListItem)
        }
    }

    /**
     * Callbacks for every user action the rows can raise. Each holder forwards the item it last
     * bound, or the edited text.
     */
    interface TaskDetailClickListener {

        fun onDocumentClicked(document: DocumentRevision)

        fun onRemoveAttachmentClicked(attachment: AttachmentPreview)

        fun onAddAttachmentClicked()

        fun onCommentEdited(comment: String)

        fun onOptionClicked(option: TaskOptionListItem)
    }

    class ActivityViewHolder(
        binding: ListitemTaskDetailActivityBinding
    ) : BaseViewHolder<ListitemTaskDetailActivityBinding>(binding) {

        /**
         * Builds three styled texts: the assignee line, the due date line with an optional overdue
         * marker, and the title.
         */
        fun bind(activityInstance: TaskActivityInstance) {

            val labelAssignee = context.getString(R.string.taskDetail_labelAssignee)
            val assigneeName = activityInstance.activity.actor?.name
                ?: context.getString(R.string.taskDetail_labelAssigneeAnyone)
            // The gray span starts at the label's length, so it covers the separating space and
            // the name. For a label of 9 characters and a 3-character name, the text has length 13
            // and the span covers 9..13.
            val assignee = SpannableString(labelAssignee + " " + assigneeName)
            assignee.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.textGray)),
                labelAssignee.length,
                assignee.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val labelDueDate = context.getString(R.string.taskDetail_labelDueDate)
            val dueDateValue = activityInstance.dueDate
            // With no due date the date part is empty and the row hides later.
            val dueDate = dueDateValue?.formatToDate() ?: ""
            // A row counts as overdue only when its due date is strictly before the current time.
            val isOverdue = dueDateValue != null && dueDateValue < System.currentTimeMillis()
            // toDays truncates, so a date due 36 hours ago gives 1 and one due 10 hours ago gives
            // 0. The row is still overdue and shows the plural for 0. A future date gives zero or
            // less, but then the label is never appended.
            val overdueDays = dueDateValue?.let {
                TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - it).toInt()
            } ?: 0
            val overdueDaysLabel = context.resources.getQuantityString(
                R.plurals.taskDetail_labelOverdueDays,
                overdueDays,
                overdueDays
            )

            // Label, a space, then the date in gray.
            val dueDateAdded = SpannableStringBuilder(labelDueDate)
                .append(" ")
                .append(
                    dueDate,
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.textGray)),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            // If the drawable can't be loaded, the icon and its spacing are skipped, but the red
            // days label is still appended.
            if (isOverdue) {
                ContextCompat.getDrawable(context, R.drawable.ic_overdue)?.let { icon ->
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)

                    // The ImageSpan draws the icon in place of the placeholder characters. The
                    // icon keeps its intrinsic size, unlike the annotation icon in
                    // DocumentViewHolder.
                    dueDateAdded.append("  ")
                    dueDateAdded.append(
                        ICON_PLACEHOLDER,
                        ImageSpan(icon, ImageSpan.ALIGN_BOTTOM),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                // The overdue day count follows in red after a single space.
                dueDateAdded
                    .append(" ")
                    .append(
                        overdueDaysLabel,
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.textRed)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
            }

            // The first matching branch wins. A SET_ACTOR task always uses its fixed label, even
            // for a user activity. A user activity shows its own question text. Other types use
            // their string resource, and a resource id of 0 means there is none, so the title is
            // empty.
            val title = when {
                activityInstance.taskType == TaskType.SET_ACTOR -> context.getString(R.string.taskDetail_labelTypeSetActor)
                activityInstance.activity.activityType == TaskActivityType.USER_ACTIVITY -> activityInstance.activity.question
                else -> activityInstance.activity.activityType.questionRes.takeIf { it != 0 }?.let { context.getString(it) } ?: ""
            }
            binding.textViewActivityName.text = title
            binding.textViewAssignee.text = assignee
            binding.textViewDueDate.text = dueDateAdded
            // Hidden whenever there is no due date, so the empty date text never shows.
            binding.textViewDueDate.isVisible = dueDateValue != null
        }

        companion object {

            /**
             * The text is never shown as such; an ImageSpan covers these characters.
             */
            private const val ICON_PLACEHOLDER = "{icon}"

            fun create(parent: ViewGroup): ActivityViewHolder {
                return ActivityViewHolder(
                    ListitemTaskDetailActivityBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Shows a document revision with date, size, annotation count and preview. A tap on the row
     * reports the bound revision.
     */
    class DocumentViewHolder(
        binding: ListitemTaskDetailDocumentBinding,
        private val listener: TaskDetailClickListener
    ) : BaseViewHolder<ListitemTaskDetailDocumentBinding>(binding) {

        /**
         * Set by bind, which must run before the row can be tapped because the click handler reads
         * this field.
         */
        private lateinit var document: DocumentRevision

        init {
            binding.root.setOnClickListener {
                listener.onDocumentClicked(document)
            }
        }

        /**
         * Builds the detail line, replaces the placeholder with a scaled, tinted icon, then loads
         * a preview image or a type icon.
         */
        fun bind(document: DocumentRevision) {
            this.document = document

            // Parts are joined with a spaced bullet, for example "date  •  size  •  {icon} 3". The
            // annotation part is left out when the count is 0.
            val details = SpannableString(
                listOfNotNull(
                    document.uploadDate.formatToDate(),
                    FileUtils.formatFileSize(document.sizeInBytes),
                    if (document.annotationCount > 0) "$ICON_PLACEHOLDER ${document.annotationCount}" else null
                )
                    .joinToString(separator = "  •  ")
            )

            // Manually add annotation icon to have control over size
            val iconStart = details.indexOf(ICON_PLACEHOLDER)
            // indexOf returns -1 when there are no annotations, so no icon is added.
            if (iconStart != -1) {
                val iconEnd = iconStart + ICON_PLACEHOLDER.length

                ContextCompat.getDrawable(context, R.drawable.ic_annotation)?.let { icon ->
                    val textHeight = binding.textViewDocumentDetails.textSize
                    // The icon's height becomes the text size and its width keeps the icon's
                    // aspect ratio. An intrinsic 24×16 icon with a text size of 42 px gets bounds
                    // of 63×42.
                    icon.setBounds(
                        0,
                        0,
                        (icon.intrinsicWidth.toFloat() / icon.intrinsicHeight
                                * textHeight).toInt(),
                        textHeight.toInt()
                    )

                    // Tinted with the current text color so the icon matches the surrounding text.
                    icon.applyTint(binding.textViewDocumentDetails.currentTextColor).let { tintedIcon ->
                        details.setSpan(
                            ImageSpan(tintedIcon, ImageSpan.ALIGN_BASELINE),
                            iconStart,
                            iconEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            // Bind name and details
            binding.textViewDocumentName.text = document.displayName
            binding.textViewDocumentDetails.text = details

            // Load image
            if (document.isPreviewable) {
                // The preview URL is built from the document id, revision number and upload date.
                val url = DataManager.getBackgroundImageUrl(
                    document.id,
                    document.revisionNumber,
                    0,
                    0,
                    document.uploadDate
                )

                // The pixel size from the dimension resource is passed to the loader together with
                // the URL.
                ImageLoader.loadImage(
                    binding.imageViewDocumentPreview,
                    url,
                    context.resources.getDimensionPixelSize(R.dimen.taskDetailDocumentPreview)
                )
            } else {
                // Both branches set the image view, so a recycled row never keeps the previous
                // document's image from this code path.
                binding.imageViewDocumentPreview.setImageResource(document.type.iconResId)
            }
        }

        companion object {

            private const val ICON_PLACEHOLDER = "{icon}"

            fun create(
                parent: ViewGroup,
                listener: TaskDetailClickListener
            ): DocumentViewHolder {
                return DocumentViewHolder(
                    ListitemTaskDetailDocumentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener
                )
            }
        }
    }

    /**
     * Shows only the folder's name; it reports no clicks.
     */
    class FolderViewHolder(
        binding: ListitemTaskDetailFolderBinding
    ) : BaseViewHolder<ListitemTaskDetailFolderBinding>(binding) {

        fun bind(folder: Folder) {
            binding.textViewFolderName.text = folder.name
        }

        companion object {

            fun create(parent: ViewGroup): FolderViewHolder {
                return FolderViewHolder(
                    ListitemTaskDetailFolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Shows one selectable option as a card, with an avatar for contact options or a radio button.
     * A tap reports the bound option.
     */
    class OptionViewHolder(
        binding: ListitemTaskDetailOptionBinding,
        private val listener: TaskDetailClickListener
    ) : BaseViewHolder<ListitemTaskDetailOptionBinding>(binding) {

        /**
         * Read by the click handler, so bind must run before a tap.
         */
        private lateinit var option: TaskOptionListItem

        init {
            binding.root.setOnClickListener {
                listener.onOptionClicked(option)
            }
        }

        /**
         * Only contact options get an image URL; for all other options imageUrl is null.
         */
        fun bind(option: TaskOptionListItem) {
            this.option = option

            val imageUrl = (option as? ContactTaskOptionListItem)
                ?.let { DataManager.getUserImageUrl(it.contact.id) }

            binding.radioButtonOption.isChecked = option.selected
            binding.textViewOptionName.text = option.title
            ImageLoader.loadCircleImage(binding.imageViewAvatar, imageUrl)
            // The avatar and the radio button are mutually exclusive. The avatar shows only for an
            // unselected contact option. INVISIBLE keeps the hidden view's space, so the layout
            // does not shift between states.
            binding.imageViewAvatar.visibility =
                if (imageUrl == null || option.selected) View.INVISIBLE else View.VISIBLE
            binding.radioButtonOption.visibility =
                if (imageUrl == null || option.selected) View.VISIBLE else View.INVISIBLE

            // A selected option gets a stroke from the dimension resource; unselected cards get
            // none.
            binding.cardView.strokeWidth = if (option.selected) {
                context.resources.getDimensionPixelSize(R.dimen.taskDetailOptionStrokeSelected)
            } else {
                0
            }
        }

        companion object {

            fun create(
                parent: ViewGroup,
                listener: TaskDetailClickListener
            ): OptionViewHolder {
                return OptionViewHolder(
                    ListitemTaskDetailOptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener
                )
            }
        }
    }

    /**
     * Editable comment row; every text change is sent to the listener as a whole string.
     */
    class CommentViewHolder(
        binding: ListitemTaskDetailCommentBinding,
        private val listener: TaskDetailClickListener
    ) : BaseViewHolder<ListitemTaskDetailCommentBinding>(binding) {

        private var comment: String? = null

        init {
            // Registered once per holder, so it stays attached across rebinds. It fires for typing
            // and for setText alike.
            binding.editTextComment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is reported as an empty string.
                    listener.onCommentEdited(s?.toString() ?: "")
                }
            })
        }

        /**
         * Text that equals the current content is not set again. This avoids a repeated
         * onCommentEdited call and a cursor reset while the user types.
         */
        fun bind(comment: String) {
            this.comment = comment

            // Only update when the text differs, setting it triggers the text watcher
            if (comment != binding.editTextComment.text.toString()) {
                binding.editTextComment.setText(comment)
            }
        }

        companion object {

            fun create(
                parent: ViewGroup,
                listener: TaskDetailClickListener
            ): CommentViewHolder {
                return CommentViewHolder(
                    ListitemTaskDetailCommentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener
                )
            }
        }
    }

    /**
     * A button row that only reports taps; it has no bind step.
     */
    class AddAttachmentViewHolder(
        binding: ListitemTaskDetailAddAttachmentBinding,
        private val listener: TaskDetailClickListener
    ) : BaseViewHolder<ListitemTaskDetailAddAttachmentBinding>(binding) {

        init {
            binding.buttonAddAttachment.setOnClickListener {
                listener.onAddAttachmentClicked()
            }
        }

        companion object {

            fun create(
                parent: ViewGroup,
                listener: TaskDetailClickListener
            ): AddAttachmentViewHolder {
                return AddAttachmentViewHolder(
                    ListitemTaskDetailAddAttachmentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), listener
                )
            }
        }
    }

    /**
     * Shows an attachment as a chip; its close icon reports the bound attachment for removal.
     */
    class AttachmentViewHolder(
        binding: ListitemAttachmentPreviewBinding,
        private val listener: TaskDetailClickListener
    ) : BaseViewHolder<ListitemAttachmentPreviewBinding>(binding) {

        private lateinit var attachment: AttachmentPreview

        init {
            // Only the close icon reports; taps elsewhere on the chip are not handled here.
            binding.chipAttachment.setOnCloseIconClickListener {
                listener.onRemoveAttachmentClicked(attachment)
            }
        }

        fun bind(attachment: AttachmentPreview) {
            this.attachment = attachment

            binding.chipAttachment.text = attachment.name
            // The icon is derived from the attachment's file name through DocumentType.getType.
            binding.chipAttachment.chipIcon =
                ContextCompat.getDrawable(context, DocumentType.getType(attachment.name).iconResId)
        }

        companion object {

            fun create(
                parent: ViewGroup,
                listener: TaskDetailClickListener
            ): AttachmentViewHolder {
                return AttachmentViewHolder(
                    ListitemAttachmentPreviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), listener
                )
            }
        }
    }

    /**
     * Static row for unsupported items; it has no bind step and no listener.
     */
    class UnsupportedViewHolder(
        binding: ListitemTaskDetailUnsupportedBinding
    ) : BaseViewHolder<ListitemTaskDetailUnsupportedBinding>(binding) {

        companion object {

            fun create(parent: ViewGroup): UnsupportedViewHolder {
                return UnsupportedViewHolder(
                    ListitemTaskDetailUnsupportedBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * View type keys matched in onCreateViewHolder; each value maps to exactly one holder.
     */
    companion object {

        const val TYPE_DOCUMENT = 1
        const val TYPE_FOLDER = 2
        const val TYPE_ACTIVITY = 3
        const val TYPE_OPTION = 4
        const val TYPE_COMMENT = 5
        const val TYPE_ADD_ATTACHMENT = 6
        const val TYPE_ATTACHMENT = 7
        const val TYPE_UNSUPPORTED = 8
    }
}
