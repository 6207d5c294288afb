/*
 * Builds the rows of the document upload form. Each row is one of fourteen view types: general
 * info, name, status, description, form title, revision, and eight kinds of metadata input.
 * onCreateViewHolder maps a view type to a holder, and every holder shares the one listener passed
 * to the adapter. bind casts the untyped item to the type that holder expects. Each input holder
 * stores its item in a lateinit field at the start of bind. Its view listeners read that field to
 * report user edits as form and field ids. Comparing the widget state with the stored item stops
 * values written by bind from being reported back as user edits. When a row with a focusable input
 * leaves the window while focused, the keyboard is closed.
 */
package com.quarilor.ui.documents.list

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity.CENTER_VERTICAL
import android.view.Gravity.START
import android.view.Gravity.TOP
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.ui.BaseAdapter
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.ListItemDocumentUploadDescriptionBinding
import com.quarilor.databinding.ListItemDocumentUploadFormTitleBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataAddressBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataCheckboxBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataChoiceBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataCurrencyBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataDateTimeBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataNumberBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataRatingBinding
import com.quarilor.databinding.ListItemDocumentUploadMetaDataTextBinding
import com.quarilor.databinding.ListItemDocumentUploadNameBinding
import com.quarilor.databinding.ListItemDocumentUploadStatusBinding
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.model.InputMetaDataAddressListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCheckboxListItem
import com.quarilor.ui.documents.list.model.InputMetaDataChoiceListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCurrencyListItem
import com.quarilor.ui.documents.list.model.InputMetaDataDateTimeListItem
import com.quarilor.ui.documents.list.model.InputMetaDataNumberListItem
import com.quarilor.ui.documents.list.model.InputMetaDataRatingListItem
import com.quarilor.ui.documents.list.model.InputMetaDataTextListItem
import com.quarilor.ui.documents.list.model.InputNameListItem
import com.quarilor.ui.documents.list.model.InputStatusListItem
import com.quarilor.ui.documents.list.model.UploadDocumentGeneralInfoListItem
import com.quarilor.ui.documents.list.model.UploadDocumentRevisionListItem
import com.quarilor.ui.documents.list.utils.UploadDocumentDiffCallback
import com.quarilor.ui.documents.list.viewholder.UploadDocumentGeneralInfoViewHolder
import com.quarilor.ui.documents.list.viewholder.UploadDocumentGeneralInfoViewHolder.UploadDocumentGeneralInfoViewHolderListener
import com.quarilor.ui.documents.list.viewholder.UploadDocumentRevisionViewHolder
import com.quarilor.ui.documents.list.viewholder.UploadDocumentRevisionViewHolder.UploadDocumentRevisionClickListener

/**
 * Adapter for the upload form list. It does not keep edited values itself: every change is
 * forwarded to listener, and the form only shows a new value after fresh items are bound again.
 */
class UploadDocumentAdapter(
    private val listener: UploadDocumentAdapterListener
) : BaseAdapter() {

    /**
     * One callback object serves every row type, because this interface also extends the listener
     * types that the general info and revision holders expect. The same listener instance can
     * therefore be handed to every holder in onCreateViewHolder.
     */
    interface UploadDocumentAdapterListener : UploadDocumentGeneralInfoViewHolderListener,
                                              UploadDocumentRevisionClickListener {
        /**
         * Called with the full current text of the name field. An empty field is reported as an
         * empty string, not null.
         */
        fun onNameChanged(name: String)
        fun onDescriptionChanged(description: String)
        fun onStatusChanged(projectDocumentStatus: ProjectDocumentStatus)
        /**
         * Reports the full current text of a text, number, currency or address field, identified
         * by the form id and field id of the bound item.
         */
        fun onMetaDataInputChanged(formId: Int, fieldId: Int, content: String)
        /**
         * Sent by the text, number, currency, date/time, choice and address rows when their field
         * loses focus.
         */
        fun onMetaDataInputLostFocus(formId: Int, fieldId: Int)
        /**
         * Sent by the number, currency, date/time, choice and address rows when their field gains
         * focus; the text row reports only focus loss.
         */
        fun onMetaDataInputHasFocus(formId: Int, fieldId: Int)
        fun onMetaDataInputChecked(formId: Int, fieldId: Int, isChecked: Boolean)
        /**
         * selectedItemId is the id of the chosen choice record, not its position in the dropdown.
         */
        fun onMetaDataInputSelected(formId: Int, fieldId: Int, selectedItemId: Int)
        fun onMetaDataInputRatingChanged(formId: Int, fieldId: Int, rating: Float)
        /**
         * Sent when the clear icon at the end of a date/time field is tapped.
         */
        fun onMetaDataInputCleared(formId: Int, fieldId: Int)
        /**
         * Sent when a date/time field is tapped. That field takes no typed input, so this callback
         * is its only way to receive a new value.
         */
        fun onMetaDataInputClicked(formId: Int, fieldId: Int)
        /**
         * Called when a row's field gains focus but takes no typed input, and when a focused input
         * row leaves the window.
         */
        fun closeKeyboard()
    }

    /**
     * Returns the callback that compares the old and new item lists. The comparison rules live in
     * UploadDocumentDiffCallback.
     */
    override fun getDiffCallback(
        oldData: List<ListItem<*>>,
        newData: List<ListItem<*>>
    ): DiffUtil.Callback {
        return UploadDocumentDiffCallback(oldData, newData)
    }

    /**
     * Each view type has exactly one holder class. Any value that is not one of the companion
     * constants throws, so a new row kind needs both a constant and a branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The general info and revision holders receive the adapter listener under their own
            // listener types, which UploadDocumentAdapterListener extends.
            VIEW_GENERAL_INFO -> UploadDocumentGeneralInfoViewHolder.create(parent, listener)
            VIEW_TYPE_NAME -> NameViewHolder.create(parent, listener)
            VIEW_TYPE_STATUS -> StatusViewHolder.create(parent, listener)
            VIEW_TYPE_DESCRIPTION -> DescriptionViewHolder.create(parent, listener)
            // The form title row is display only, so it gets no listener.
            VIEW_TYPE_FORM_TITLE -> FormTitleViewHolder.create(parent)
            VIEW_TYPE_META_DATA_TEXT -> MetaDataTextViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_NUMBER -> MetaDataNumberViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_CURRENCY -> MetaDataCurrencyViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_DATE_TIME -> MetaDataDateTimeViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_CHECKBOX -> MetaDataCheckboxViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_CHOICE -> MetaDataChoiceViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_ADDRESS -> MetaDataAddressViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_RATING -> MetaDataRatingViewHolder.create(parent, listener)
            VIEW_TYPE_REVISION -> UploadDocumentRevisionViewHolder.create(parent, listener)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * The item must be of the type its holder expects, or the unchecked cast throws
     * ClassCastException. The description and form title rows are bound with a plain String. A
     * holder class not listed here would be left unbound without an error.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is UploadDocumentGeneralInfoViewHolder -> holder.bind(item as UploadDocumentGeneralInfoListItem)
            is NameViewHolder -> holder.bind(item as InputNameListItem)
            is StatusViewHolder -> holder.bind(item as InputStatusListItem)
            is DescriptionViewHolder -> holder.bind(item as String)
            is FormTitleViewHolder -> holder.bind(item as String)
            is MetaDataTextViewHolder -> holder.bind(item as InputMetaDataTextListItem)
            is MetaDataNumberViewHolder -> holder.bind(item as InputMetaDataNumberListItem)
            is MetaDataCurrencyViewHolder -> holder.bind(item as InputMetaDataCurrencyListItem)
            is MetaDataDateTimeViewHolder -> holder.bind(item as InputMetaDataDateTimeListItem)
            is MetaDataCheckboxViewHolder -> holder.bind(item as InputMetaDataCheckboxListItem)
            is MetaDataChoiceViewHolder -> holder.bind(item as InputMetaDataChoiceListItem)
            is MetaDataAddressViewHolder -> holder.bind(item as InputMetaDataAddressListItem)
            is MetaDataRatingViewHolder -> holder.bind(item as InputMetaDataRatingListItem)
            is UploadDocumentRevisionViewHolder -> holder.bind(item as UploadDocumentRevisionListItem)
        }
    }

    /**
     * Only rows that implement FocusableInput get the detach hook. The checkbox, rating, form
     * title, general info and revision rows are skipped.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is FocusableInput) {
            holder.onViewDetachedFromWindow()
        }
    }

    /**
     * View type ids. They must stay distinct, because onCreateViewHolder picks the holder by
     * matching these values.
     */
    companion object {
        const val VIEW_GENERAL_INFO = 0
        const val VIEW_TYPE_NAME = 1
        const val VIEW_TYPE_STATUS = 2
        const val VIEW_TYPE_DESCRIPTION = 3
        const val VIEW_TYPE_FORM_TITLE = 4
        const val VIEW_TYPE_META_DATA_TEXT = 5
        const val VIEW_TYPE_META_DATA_NUMBER = 6
        const val VIEW_TYPE_META_DATA_CURRENCY = 7
        const val VIEW_TYPE_META_DATA_DATE_TIME = 8
        const val VIEW_TYPE_META_DATA_CHECKBOX = 9
        const val VIEW_TYPE_META_DATA_CHOICE = 10
        const val VIEW_TYPE_META_DATA_ADDRESS = 11
        const val VIEW_TYPE_META_DATA_RATING = 12
        const val VIEW_TYPE_REVISION = 13
    }

    /**
     * Implemented by rows that hold a focusable field. On detach, each implementation closes the
     * keyboard only if its field is focused at that moment.
     */
    interface FocusableInput {
        fun onViewDetachedFromWindow()
    }

    /**
     * Row for the document name and its extension. The name can be edited only when the bound item
     * allows it.
     */
    class NameViewHolder(
        binding: ListItemDocumentUploadNameBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadNameBinding>(binding), FocusableInput {

        /**
         * Read by the text watcher. The listener is registered in init, so this field must be set
         * before any text change can reach it. bind assigns it first.
         */
        private lateinit var uploadDocumentNameListItem: InputNameListItem

        init {
            // Registered once per holder rather than on every bind, so recycling a holder never
            // stacks watchers.
            binding.inputName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This check suppresses echoes. When bind calls setText with the item's name,
                    // the new text equals the stored name and nothing is reported. For example, if
                    // the item holds "Plan" and the user types "Plan2", onNameChanged("Plan2")
                    // fires.
                    if (s?.toString() != uploadDocumentNameListItem.name) {
                        listener.onNameChanged(s?.toString().orEmpty())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }

        fun bind(uploadDocumentNameListItem: InputNameListItem) {
            // Assigned before setText below, so the watcher compares against the new item and not
            // against the previous item that was bound to this recycled holder.
            this.uploadDocumentNameListItem = uploadDocumentNameListItem

            // A name that cannot be edited gets TYPE_NULL, so no soft keyboard appears for it.
            // Together with the focus flags below, this makes the field read only.
            val inputType = if (uploadDocumentNameListItem.canEditName) {
                InputType.TYPE_CLASS_TEXT
            } else {
                InputType.TYPE_NULL
            }
            // The input type is only written when it differs, so a rebind that changes nothing
            // leaves the field's current configuration untouched.
            if (binding.inputName.inputType != inputType) {
                binding.inputName.inputType = inputType
            }
            // Setting text only when it differs keeps the cursor and any text being typed in place
            // when the same value comes back from the listener round trip.
            if (uploadDocumentNameListItem.name != binding.inputName.text.toString()) {
                binding.inputName.setText(uploadDocumentNameListItem.name)
            }
            binding.inputName.isFocusable = uploadDocumentNameListItem.canEditName
            binding.inputName.isFocusableInTouchMode = uploadDocumentNameListItem.canEditName
            // The extension is shown in a separate view, so the edited name never includes it.
            binding.textExtension.text = uploadDocumentNameListItem.extension
        }

        /**
         * Closes the keyboard when this field scrolls out while focused, so the keyboard does not
         * stay open without a visible target.
         */
        override fun onViewDetachedFromWindow() {
            if (binding.inputName.isFocused) {
                listener.closeKeyboard()
            }
        }

        companion object {
            /**
             * The layout is inflated with the parent for its layout params but is not attached.
             * RecyclerView attaches the row itself.
             */
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) = NameViewHolder(
                ListItemDocumentUploadNameBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener
            )
        }
    }

    /**
     * Row for choosing the document status from a dropdown. The choice reaches the listener
     * through the StatusAdapter callback rather than through text input.
     */
    class StatusViewHolder(
        binding: ListItemDocumentUploadStatusBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadStatusBinding>(binding), FocusableInput {

        /**
         * Assigned in bind but not read in this class. The status list and displayed name are
         * taken straight from the parameter.
         */
        private lateinit var projectDocumentStatusListItem: InputStatusListItem
        /**
         * Created once per holder in init. Each bind refills it with the statuses of the bound
         * item.
         */
        private val adapter: StatusAdapter

        init {
            // Each status picked in the dropdown is passed unchanged to onStatusChanged.
            adapter = StatusAdapter(context) { projectDocumentStatus ->
                listener.onStatusChanged(projectDocumentStatus)
            }
            binding.inputStatus.setAdapter(adapter)
            // TYPE_NULL blocks typed text, so the status can only change through the dropdown.
            binding.inputStatus.setInputType(InputType.TYPE_NULL)
            // No keyboard is needed for a dropdown, so gaining focus asks the listener to close
            // any keyboard that is still open.
            binding.inputStatus.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listener.closeKeyboard()
                }
            }
        }

        fun bind(projectDocumentStatusListItem: InputStatusListItem) {
            this.projectDocumentStatusListItem = projectDocumentStatusListItem
            // The options are replaced on every bind, so a recycled holder never shows the
            // statuses of another item.
            adapter.setData(projectDocumentStatusListItem.documentStatuses)
            // With no selected status the field shows an empty string. The text is set on every
            // bind because no text watcher reacts to it.
            binding.inputStatus.setText(projectDocumentStatusListItem.selectedStatus?.name.orEmpty())
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputStatus.isFocused) {
                listener.closeKeyboard()
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                StatusViewHolder(
                    ListItemDocumentUploadStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    listener
                )
        }
    }

    /**
     * Row for a free-text metadata field. It can be long text, a URL or an email, which changes
     * its keyboard, icon, error text and line count.
     */
    class MetaDataTextViewHolder(
        binding: ListItemDocumentUploadMetaDataTextBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataTextBinding>(binding), FocusableInput {

        /**
         * Read by the text watcher and the focus listener, which identify the field by its formId
         * and id. bind sets it first.
         */
        private lateinit var inputMetaDataTextListItem: InputMetaDataTextListItem

        init {
            binding.inputMetaDataText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Same echo check as the name row. Programmatic text equal to the stored
                    // content is not reported, while any other text is reported with this field's
                    // form and field ids.
                    if (s?.toString() != inputMetaDataTextListItem.content) {
                        listener.onMetaDataInputChanged(
                            inputMetaDataTextListItem.formId,
                            inputMetaDataTextListItem.id,
                            s?.toString().orEmpty()
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // Only focus loss is reported for text fields; gaining focus sends nothing.
            binding.inputMetaDataText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    listener.onMetaDataInputLostFocus(
                        inputMetaDataTextListItem.formId,
                        inputMetaDataTextListItem.id
                    )
                }
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputMetaDataText.isFocused) {
                listener.closeKeyboard()
            }
        }

        fun bind(inputMetaDataTextListItem: InputMetaDataTextListItem) {
            // Stored before the text is set further down, so the watcher's echo check sees the new
            // content.
            this.inputMetaDataTextListItem = inputMetaDataTextListItem

            // Branch order matters: a long text wins over URL and email, and URL wins over email
            // when both flags are set. The URL and email values are text variations, and the
            // fallback is text with sentence capitalisation.
            val inputType = when {
                // Long text adds the multi-line flag. Combined with the three lines and top
                // gravity set at the end of bind, the field grows downward from the top.
                inputMetaDataTextListItem.isLongText -> (InputType.TYPE_CLASS_TEXT
                        or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                inputMetaDataTextListItem.isUrl -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                inputMetaDataTextListItem.isEmail -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            // Written only on change, so rebinding with the same kind of field keeps the current
            // keyboard setup.
            if (binding.inputMetaDataText.inputType != inputType) {
                binding.inputMetaDataText.inputType = inputType
            }

            // Required fields get " *" after the title. For example, the title "Reference" becomes
            // the hint "Reference *".
            binding.inputLayoutMetaDataText.hint = if (inputMetaDataTextListItem.isRequired) {
                "${inputMetaDataTextListItem.title} *"
            } else {
                inputMetaDataTextListItem.title
            }

            // This check tests email before URL. That is the reverse of the input type branches
            // above, so an item flagged as both gets the URI keyboard but the email icon and the
            // email error text.
            binding.inputLayoutMetaDataText.startIconDrawable = when {
                inputMetaDataTextListItem.isEmail -> ContextCompat.getDrawable(context, R.drawable.ic_email_medium)
                inputMetaDataTextListItem.isUrl -> ContextCompat.getDrawable(context, R.drawable.ic_url)
                else -> null
            }

            // Turning error display off also clears an error shown by a previous bind on this
            // recycled holder. Assigning a message turns it back on.
            if (inputMetaDataTextListItem.isValid) {
                binding.inputLayoutMetaDataText.isErrorEnabled = false
            } else {
                binding.inputLayoutMetaDataText.error =
                    when {
                        inputMetaDataTextListItem.isEmail -> context.getString(R.string.metadata_error_invalidEmail)
                        inputMetaDataTextListItem.isUrl -> context.getString(R.string.metadata_error_invalidUrl)
                        else -> context.getString(R.string.metadata_error_invalidText)
                    }
            }

            // Text is written only when the stored content differs from what is on screen, so the
            // round trip through the listener does not reset the cursor while the user types.
            if (inputMetaDataTextListItem.content != binding.inputMetaDataText.text.toString()) {
                binding.inputMetaDataText.setText(inputMetaDataTextListItem.content)
            }

            // Three lines for long text and one line otherwise. The gravity below matches:
            // top-start for multi-line, centered vertically for a single line.
            binding.inputMetaDataText.setLines(if (inputMetaDataTextListItem.isLongText) 3 else 1)
            binding.inputMetaDataText.gravity =
                if (inputMetaDataTextListItem.isLongText) TOP or START else CENTER_VERTICAL or START
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataTextViewHolder(
                    ListItemDocumentUploadMetaDataTextBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for a numeric metadata field. It allows signed numbers, allows decimals only when the
     * item has decimal places, and colours the text when the item asks for highlighting.
     */
    class MetaDataNumberViewHolder(
        binding: ListItemDocumentUploadMetaDataNumberBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataNumberBinding>(binding), FocusableInput {

        /**
         * Read by the text watcher and by the focus listener on both gain and loss. bind sets it
         * first.
         */
        private lateinit var inputMetaDataNumberListItem: InputMetaDataNumberListItem

        init {
            binding.inputMetaDataNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Reports raw text, not a parsed number. A partial entry such as "-" is passed
                    // on as it is, and an empty field is reported as an empty string.
                    if (s?.toString() != inputMetaDataNumberListItem.content) {
                        listener.onMetaDataInputChanged(
                            inputMetaDataNumberListItem.formId,
                            inputMetaDataNumberListItem.id,
                            s?.toString().orEmpty()
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // Unlike the text row, both focus changes are reported, so the listener knows when
            // editing of this field starts and ends.
            binding.inputMetaDataNumber.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    listener.onMetaDataInputLostFocus(
                        inputMetaDataNumberListItem.formId,
                        inputMetaDataNumberListItem.id
                    )
                } else {
                    listener.onMetaDataInputHasFocus(
                        inputMetaDataNumberListItem.formId,
                        inputMetaDataNumberListItem.id
                    )
                }
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputMetaDataNumber.isFocused) {
                listener.closeKeyboard()
            }
        }

        fun bind(inputMetaDataNumberListItem: InputMetaDataNumberListItem) {
            this.inputMetaDataNumberListItem = inputMetaDataNumberListItem

            // places above zero adds the decimal flag. For example, places 2 allows "-12.50",
            // while places 0 allows only signed whole numbers such as "-12".
            val inputType = if (inputMetaDataNumberListItem.places > 0) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            if (binding.inputMetaDataNumber.inputType != inputType) {
                binding.inputMetaDataNumber.inputType = inputType
            }

            binding.inputLayoutMetaDataNumber.hint = if (inputMetaDataNumberListItem.isRequired) {
                "${inputMetaDataNumberListItem.title} *"
            } else {
                inputMetaDataNumberListItem.title
            }

            // When invalid, the message depends on which bounds exist. Only min gives the minimum
            // message, only max gives the maximum message, both give the range message, and
            // neither gives a generic number message.
            if (inputMetaDataNumberListItem.isValid) {
                binding.inputLayoutMetaDataNumber.isErrorEnabled = false
            } else {
                val min = inputMetaDataNumberListItem.min
                val max = inputMetaDataNumberListItem.max
                binding.inputLayoutMetaDataNumber.error = when {
                    // With min 5 and max null, the error is the minimum message with "5" filled in
                    // from min.toString().
                    min != null && max == null -> context.getString(
                        R.string.metadata_error_invalidNumberMin,
                        min.toString()
                    )
                    min == null && max != null -> context.getString(
                        R.string.metadata_error_invalidNumberMax,
                        max.toString()
                    )
                    // Both bounds are inserted in order, min first then max. For min 1 and max 10
                    // they are passed as "1" and "10".
                    min != null && max != null -> context.getString(
                        R.string.metadata_error_invalidNumberRange,
                        min.toString(),
                        max.toString()
                    )
                    else -> context.getString(
                        R.string.metadata_error_invalidNumber
                    )
                }
            }

            // Runs only when the content changed from outside the field, for example after the
            // listener reformats the value.
            if (inputMetaDataNumberListItem.content != binding.inputMetaDataNumber.text.toString()) {
                binding.inputMetaDataNumber.setText(inputMetaDataNumberListItem.content)
                // After replacing the text, the cursor is moved to its end. A null text gives
                // position 0 instead of failing.
                binding.inputMetaDataNumber.setSelection(binding.inputMetaDataNumber.text?.length ?: 0)
            }

            // The colour is set on every bind, so a recycled holder drops the highlight of a
            // previous item when the new item is not highlighted.
            binding.inputMetaDataNumber.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (inputMetaDataNumberListItem.highLight) R.color.textRed else R.color.textDefault
                )
            )
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataNumberViewHolder(
                    ListItemDocumentUploadMetaDataNumberBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for a money amount. It behaves like the number row, but decimal input depends on the
     * currency's fraction digits, and the currency symbol is shown as a prefix.
     */
    class MetaDataCurrencyViewHolder(
        binding: ListItemDocumentUploadMetaDataCurrencyBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataCurrencyBinding>(binding), FocusableInput {

        /**
         * Shared by the text watcher and the focus listener. It must be bound before either can
         * report this field.
         */
        private lateinit var inputMetaDataCurrencyListItem: InputMetaDataCurrencyListItem

        init {
            binding.inputMetaDataCurrency.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Same echo check as the number row. Only text that differs from the bound
                    // content is reported, and it is reported as raw text.
                    if (s?.toString() != inputMetaDataCurrencyListItem.content) {
                        listener.onMetaDataInputChanged(
                            inputMetaDataCurrencyListItem.formId,
                            inputMetaDataCurrencyListItem.id,
                            s?.toString().orEmpty()
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // Both focus gain and focus loss are forwarded with this field's ids.
            binding.inputMetaDataCurrency.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    listener.onMetaDataInputLostFocus(
                        inputMetaDataCurrencyListItem.formId,
                        inputMetaDataCurrencyListItem.id
                    )
                } else {
                    listener.onMetaDataInputHasFocus(
                        inputMetaDataCurrencyListItem.formId,
                        inputMetaDataCurrencyListItem.id
                    )
                }
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputMetaDataCurrency.isFocused) {
                listener.closeKeyboard()
            }
        }

        fun bind(inputMetaDataCurrencyListItem: InputMetaDataCurrencyListItem) {
            this.inputMetaDataCurrencyListItem = inputMetaDataCurrencyListItem

            // A currency with fraction digits allows decimal input. For one with 2 digits "9.99"
            // can be typed; for one with 0 digits only signed whole amounts can be typed.
            val inputType = if (inputMetaDataCurrencyListItem.currency.defaultFractionDigits > 0) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            if (binding.inputMetaDataCurrency.inputType != inputType) {
                binding.inputMetaDataCurrency.inputType = inputType
            }

            binding.inputLayoutMetaDataCurrency.hint = if (inputMetaDataCurrencyListItem.isRequired) {
                "${inputMetaDataCurrencyListItem.title} *"
            } else {
                inputMetaDataCurrencyListItem.title
            }

            // The symbol is shown in the layout's prefix, outside the editable text, so it never
            // appears in the content reported to the listener.
            binding.inputLayoutMetaDataCurrency.prefixText = inputMetaDataCurrencyListItem.currency.symbol

            // The prefix uses the same highlight colour as the amount set at the end of bind, so
            // the symbol and the number change colour together.
            binding.inputLayoutMetaDataCurrency.setPrefixTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(
                    context,
                    if (inputMetaDataCurrencyListItem.highLight) R.color.textRed else R.color.textDefault
                ))
            )

            if (inputMetaDataCurrencyListItem.isValid) {
                binding.inputLayoutMetaDataCurrency.isErrorEnabled = false
            } else {
                val min = inputMetaDataCurrencyListItem.min
                val max = inputMetaDataCurrencyListItem.max
                // Same bound-based choice of message as the number row. Only min, only max, both
                // or neither each select a different string resource.
                binding.inputLayoutMetaDataCurrency.error = when {
                    min != null && max == null -> context.getString(
                        R.string.metadata_error_invalidNumberMin,
                        min.toString()
                    )
                    min == null && max != null -> context.getString(
                        R.string.metadata_error_invalidNumberMax,
                        max.toString()
                    )
                    min != null && max != null -> context.getString(
                        R.string.metadata_error_invalidNumberRange,
                        min.toString(),
                        max.toString()
                    )
                    else -> context.getString(
                        R.string.metadata_error_invalidNumber
                    )
                }
            }

            // Text is replaced only when it differs from the bound content, and the cursor is then
            // put at the end of the new text.
            if (inputMetaDataCurrencyListItem.content != binding.inputMetaDataCurrency.text.toString()) {
                binding.inputMetaDataCurrency.setText(inputMetaDataCurrencyListItem.content)
                binding.inputMetaDataCurrency.setSelection(binding.inputMetaDataCurrency.text?.length ?: 0)
            }

            binding.inputMetaDataCurrency.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (inputMetaDataCurrencyListItem.highLight) R.color.textRed else R.color.textDefault
                )
            )
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataCurrencyViewHolder(
                    ListItemDocumentUploadMetaDataCurrencyBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for a date, time or date-time value. The value is never typed: tapping the field asks
     * the listener to provide a value, and the end icon asks it to clear the value.
     */
    class MetaDataDateTimeViewHolder(
        binding: ListItemDocumentUploadMetaDataDateTimeBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataDateTimeBinding>(binding), FocusableInput {

        /**
         * All three click and focus listeners in init read the form and field ids from this item,
         * so bind must run before the row can be used.
         */
        private lateinit var inputMetaDataDateTimeListItem: InputMetaDataDateTimeListItem

        init {
            // The end icon is the clear action. bind shows it only when there is content to clear.
            binding.inputLayoutMetaDataDateTime.setEndIconOnClickListener {
                listener.onMetaDataInputCleared(
                    inputMetaDataDateTimeListItem.formId,
                    inputMetaDataDateTimeListItem.id
                )
            }

            // TYPE_NULL prevents typing, so changes arrive only through onMetaDataInputClicked and
            // onMetaDataInputCleared.
            binding.inputMetaDataDateTime.inputType = InputType.TYPE_NULL
            binding.inputMetaDataDateTime.setOnClickListener {
                listener.onMetaDataInputClicked(
                    inputMetaDataDateTimeListItem.formId,
                    inputMetaDataDateTimeListItem.id
                )
            }

            // Gaining focus is reported and then the keyboard is closed, because the field accepts
            // no typed input.
            binding.inputMetaDataDateTime.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    listener.onMetaDataInputLostFocus(
                        inputMetaDataDateTimeListItem.formId,
                        inputMetaDataDateTimeListItem.id
                    )
                } else {
                    listener.onMetaDataInputHasFocus(
                        inputMetaDataDateTimeListItem.formId,
                        inputMetaDataDateTimeListItem.id
                    )
                    listener.closeKeyboard()
                }
            }
        }

        fun bind(inputMetaDataDateTimeListItem: InputMetaDataDateTimeListItem) {
            this.inputMetaDataDateTimeListItem = inputMetaDataDateTimeListItem

            binding.inputLayoutMetaDataDateTime.hint = if (inputMetaDataDateTimeListItem.isRequired) {
                "${inputMetaDataDateTimeListItem.title} *"
            } else {
                inputMetaDataDateTimeListItem.title
            }

            // The clear icon is hidden for null or empty content. For example, "" hides it and a
            // set date shows it.
            binding.inputLayoutMetaDataDateTime.isEndIconVisible = !inputMetaDataDateTimeListItem.content.isNullOrEmpty()
            // Fields that hold only a time get the time icon. Date-only and combined date-time
            // fields share the calendar icon.
            binding.inputLayoutMetaDataDateTime.startIconDrawable =
                ContextCompat.getDrawable(
                    context,
                    if (inputMetaDataDateTimeListItem.isTimeOnly) R.drawable.ic_time else R.drawable.ic_calendar
                )

            if (inputMetaDataDateTimeListItem.isValid) {
                binding.inputLayoutMetaDataDateTime.isErrorEnabled = false
            } else {
                // Time-only is checked first, then date-only. An item with neither flag gets the
                // combined date-time message.
                binding.inputLayoutMetaDataDateTime.error =
                    when {
                        inputMetaDataDateTimeListItem.isTimeOnly -> context.getString(R.string.metadata_error_invalidTime)
                        inputMetaDataDateTimeListItem.isDateOnly -> context.getString(R.string.metadata_error_invalidDate)
                        else -> context.getString(R.string.metadata_error_invalidDateTime)
                    }
            }

            // No text watcher is registered on this field, so this check does not guard against
            // echoes. It only skips a write when the shown text already matches.
            if (inputMetaDataDateTimeListItem.content != binding.inputMetaDataDateTime.text.toString()) {
                binding.inputMetaDataDateTime.setText(inputMetaDataDateTimeListItem.content)
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputMetaDataDateTime.isFocused) {
                listener.closeKeyboard()
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataDateTimeViewHolder(
                    ListItemDocumentUploadMetaDataDateTimeBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for a yes/no metadata field. Errors are shown in a separate text view rather than in an
     * input layout.
     */
    class MetaDataCheckboxViewHolder(
        binding: ListItemDocumentUploadMetaDataCheckboxBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataCheckboxBinding>(binding) {

        /**
         * Read by the checked-change listener to find the field ids and to compare against the
         * bound state.
         */
        private lateinit var inputMetaDataCheckboxListItem: InputMetaDataCheckboxListItem

        init {
            // This check suppresses echoes: when bind sets isChecked to the item's value, the
            // listener sees the same value as the item and reports nothing. A user tap that flips
            // the box is reported.
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != inputMetaDataCheckboxListItem.isChecked) {
                    listener.onMetaDataInputChecked(
                        inputMetaDataCheckboxListItem.formId,
                        inputMetaDataCheckboxListItem.id, isChecked
                    )
                }
            }
        }

        fun bind(inputMetaDataCheckboxListItem: InputMetaDataCheckboxListItem) {
            this.inputMetaDataCheckboxListItem = inputMetaDataCheckboxListItem

            binding.checkbox.text = inputMetaDataCheckboxListItem.title
            // The error text is hidden with GONE, so a valid row takes no space for it.
            binding.textError.visibility = if (inputMetaDataCheckboxListItem.isValid) GONE else VISIBLE
            // The box is only set when it differs, which avoids a redundant change event on
            // rebind.
            if (inputMetaDataCheckboxListItem.isChecked != binding.checkbox.isChecked) {
                binding.checkbox.isChecked = inputMetaDataCheckboxListItem.isChecked
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataCheckboxViewHolder(
                    ListItemDocumentUploadMetaDataCheckboxBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for choosing one record from a dropdown. The choice is reported by record id, and focus
     * handling matches the date/time row.
     */
    class MetaDataChoiceViewHolder(
        binding: ListItemDocumentUploadMetaDataChoiceBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataChoiceBinding>(binding), FocusableInput {

        /**
         * Read by the dropdown callback and the focus listener to identify the field.
         */
        private lateinit var inputMetaDataChoiceListItem: InputMetaDataChoiceListItem
        /**
         * Created once in init and refilled with the bound item's records on each bind.
         */
        private val adapter: MetaDataChoiceAdapter

        init {
            // The picked record's id is passed on, together with the form and field ids of the
            // item bound at that moment.
            adapter = MetaDataChoiceAdapter(context) { metaDataChoiceItem ->
                listener.onMetaDataInputSelected(
                    inputMetaDataChoiceListItem.formId,
                    inputMetaDataChoiceListItem.id,
                    metaDataChoiceItem.id
                )
            }
            binding.inputMetaDataChoice.setAdapter(adapter)

            // Typing is disabled, so the dropdown is the only way to change the value.
            binding.inputMetaDataChoice.setInputType(InputType.TYPE_NULL)
            binding.inputMetaDataChoice.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    listener.onMetaDataInputLostFocus(
                        inputMetaDataChoiceListItem.formId,
                        inputMetaDataChoiceListItem.id
                    )
                } else {
                    listener.onMetaDataInputHasFocus(
                        inputMetaDataChoiceListItem.formId,
                        inputMetaDataChoiceListItem.id
                    )
                    // The focus gain is reported before the keyboard is closed, in the same order
                    // as the date/time row.
                    listener.closeKeyboard()
                }
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputMetaDataChoice.isFocused) {
                listener.closeKeyboard()
            }
        }

        fun bind(inputMetaDataChoiceListItem: InputMetaDataChoiceListItem) {
            this.inputMetaDataChoiceListItem = inputMetaDataChoiceListItem
            binding.inputLayoutMetaDataChoice.hint = if (inputMetaDataChoiceListItem.isRequired) {
                "${inputMetaDataChoiceListItem.title} *"
            } else {
                inputMetaDataChoiceListItem.title
            }
            // The options are replaced before the text is set, so the dropdown for this holder
            // never keeps the records of a previously bound item.
            adapter.setData(inputMetaDataChoiceListItem.records)
            if (inputMetaDataChoiceListItem.isValid) {
                binding.inputLayoutMetaDataChoice.isErrorEnabled = false
            } else {
                binding.inputLayoutMetaDataChoice.error =
                    context.getString(R.string.metadata_error_invalidSelection)
            }
            // Set on every bind without a comparison. No text watcher is attached to this field,
            // so nothing is reported back.
            binding.inputMetaDataChoice.setText(inputMetaDataChoiceListItem.content)
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataChoiceViewHolder(
                    ListItemDocumentUploadMetaDataChoiceBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for the free-text document description. It is bound with a plain String instead of a
     * list item model.
     */
    class DescriptionViewHolder(
        binding: ListItemDocumentUploadDescriptionBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadDescriptionBinding>(binding), FocusableInput {

        /**
         * Holds the last bound description so the watcher can tell its own setText apart from user
         * typing. bind sets it before changing the text.
         */
        private lateinit var description: String

        init {
            binding.inputDescription.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Text equal to the bound description is not reported. Typing anything else
                    // sends the full text, or an empty string when the field is cleared.
                    if (s?.toString() != description) {
                        listener.onDescriptionChanged(s?.toString().orEmpty())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }

        fun bind(description: String) {
            this.description = description
            // The text is only written when it differs, so the cursor is not reset when the same
            // text comes back from the listener.
            if (description != binding.inputDescription.text.toString()) {
                binding.inputDescription.setText(description)
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputDescription.isFocused) {
                listener.closeKeyboard()
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                DescriptionViewHolder(
                    ListItemDocumentUploadDescriptionBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for one part of an address or a phone number. The field's flags choose between a phone
     * keyboard and word-capitalised text, and pick the error message.
     */
    class MetaDataAddressViewHolder(
        binding: ListItemDocumentUploadMetaDataAddressBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataAddressBinding>(binding), FocusableInput {

        /**
         * Read by the text watcher and focus listener, which report this field by its form and
         * field ids.
         */
        private lateinit var inputMetaDataAddressListItem: InputMetaDataAddressListItem

        init {
            binding.inputMetaDataAddress.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Same echo check as the other text rows: only content that differs from the
                    // bound item is reported.
                    if (s?.toString() != inputMetaDataAddressListItem.content) {
                        listener.onMetaDataInputChanged(
                            inputMetaDataAddressListItem.formId,
                            inputMetaDataAddressListItem.id,
                            s?.toString().orEmpty()
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // Both focus gain and focus loss are reported, matching the number and currency rows.
            binding.inputMetaDataAddress.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    listener.onMetaDataInputLostFocus(
                        inputMetaDataAddressListItem.formId,
                        inputMetaDataAddressListItem.id
                    )
                } else {
                    listener.onMetaDataInputHasFocus(
                        inputMetaDataAddressListItem.formId,
                        inputMetaDataAddressListItem.id
                    )
                }
            }
        }

        override fun onViewDetachedFromWindow() {
            if (binding.inputMetaDataAddress.isFocused) {
                listener.closeKeyboard()
            }
        }

        fun bind(inputMetaDataAddressListItem: InputMetaDataAddressListItem) {
            this.inputMetaDataAddressListItem = inputMetaDataAddressListItem

            // Telephone and cellphone fields get the phone keyboard. All other address parts get
            // text with each word capitalised.
            val inputType = if (inputMetaDataAddressListItem.isTelephone || inputMetaDataAddressListItem.isCellphone) {
                InputType.TYPE_CLASS_PHONE
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            if (binding.inputMetaDataAddress.inputType != inputType) {
                binding.inputMetaDataAddress.inputType = inputType
            }

            // The hint adds " *" after the title for required fields.
            binding.inputLayoutMetaDataAddress.hint = if (inputMetaDataAddressListItem.isRequired) {
                "${inputMetaDataAddressListItem.title} *"
            } else {
                inputMetaDataAddressListItem.title
            }

            if (inputMetaDataAddressListItem.isValid) {
                binding.inputLayoutMetaDataAddress.isErrorEnabled = false
            } else {
                // Flags are checked in this fixed order, street first and cellphone last, and the
                // first one that is set picks the message.
                binding.inputLayoutMetaDataAddress.error =
                    when {
                        inputMetaDataAddressListItem.isStreet -> context.getString(R.string.metadata_error_invalidStreet)
                        inputMetaDataAddressListItem.isZip -> context.getString(R.string.metadata_error_invalidZip)
                        inputMetaDataAddressListItem.isCity -> context.getString(R.string.metadata_error_invalidCity)
                        inputMetaDataAddressListItem.isState -> context.getString(R.string.metadata_error_invalidState)
                        inputMetaDataAddressListItem.isCountry -> context.getString(R.string.metadata_error_invalidCountry)
                        inputMetaDataAddressListItem.isTelephone -> context.getString(R.string.metadata_error_invalidTelephone)
                        inputMetaDataAddressListItem.isCellphone -> context.getString(R.string.metadata_error_invalidCellphone)
                        else -> ""
                    }
            }

            // The text is replaced only when the bound content differs from what is shown, so
            // typing is not interrupted by its own round trip.
            if (inputMetaDataAddressListItem.content != binding.inputMetaDataAddress.text.toString()) {
                binding.inputMetaDataAddress.setText(inputMetaDataAddressListItem.content)
            }
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataAddressViewHolder(
                    ListItemDocumentUploadMetaDataAddressBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Row for a star rating. Like the checkbox row, it shows errors in a separate text view.
     */
    class MetaDataRatingViewHolder(
        binding: ListItemDocumentUploadMetaDataRatingBinding,
        private val listener: UploadDocumentAdapterListener
    ) : BaseViewHolder<ListItemDocumentUploadMetaDataRatingBinding>(binding) {

        /**
         * Read by the rating listener to report the rating for this field. bind sets it first.
         */
        private lateinit var inputMetaDataRatingListItem: InputMetaDataRatingListItem

        init {
            // The fromUser argument is ignored, so any rating change is forwarded, including one
            // caused by bind setting the rating below.
            binding.viewRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
                listener.onMetaDataInputRatingChanged(
                    inputMetaDataRatingListItem.formId,
                    inputMetaDataRatingListItem.id, rating
                )
            }
        }

        fun bind(inputMetaDataRatingListItem: InputMetaDataRatingListItem) {
            this.inputMetaDataRatingListItem = inputMetaDataRatingListItem

            binding.textTitle.text = inputMetaDataRatingListItem.title
            // The star count and step size are set before the rating, so the rating is applied
            // against the scale for this item.
            binding.viewRatingBar.numStars = inputMetaDataRatingListItem.numStars
            // The step size comes from an integer resource shared by all rating rows and is
            // converted to the float that the rating bar expects.
            binding.viewRatingBar.stepSize = context.resources.getInteger(R.integer.rating_step_size).toFloat()
            // stars is converted to Float for the rating bar. The listener receives ratings back
            // as Float.
            binding.viewRatingBar.rating = inputMetaDataRatingListItem.stars.toFloat()
            // The error text is GONE when the rating is valid and visible otherwise.
            binding.textError.visibility = if (inputMetaDataRatingListItem.isValid) GONE else VISIBLE
        }

        companion object {
            fun create(parent: ViewGroup, listener: UploadDocumentAdapterListener) =
                MetaDataRatingViewHolder(
                    ListItemDocumentUploadMetaDataRatingBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), listener
                )
        }
    }

    /**
     * Display-only heading that separates metadata forms. It has no listener and no state.
     */
    class FormTitleViewHolder(
        binding: ListItemDocumentUploadFormTitleBinding
    ) : BaseViewHolder<ListItemDocumentUploadFormTitleBinding>(binding) {

        fun bind(title: String) {
            // The title is written on every bind. No comparison is needed because nothing listens
            // to this view.
            binding.textTitle.setText(title)
        }

        companion object {
            fun create(parent: ViewGroup) =
                FormTitleViewHolder(
                    ListItemDocumentUploadFormTitleBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
        }
    }
}
