/*
 * Shows a document's detail info as a RecyclerView list of counters, general info rows, an
 * uploader, form titles, and address, phone and rating metadata. onCreateViewHolder turns each
 * view type constant from the companion object into its holder, and bind later routes each item to
 * that holder by the holder's class, casting the item to the type that holder expects. Most
 * holders extend CardViewHolder, whose shared bind sets corners and padding so that neighbouring
 * rows look like one card. The address and phone holders store the value they last bound, so their
 * click listeners, set once at creation, report the current value to the listener.
 */
package com.quarilor.ui.documents.list

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quarilor.ui.BaseAdapter
import com.quarilor.R
import com.quarilor.databinding.ListItemDocumentInfoAddressMetaDataBinding
import com.quarilor.databinding.ListItemDocumentInfoCountersBinding
import com.quarilor.databinding.ListItemDocumentInfoFormTitleBinding
import com.quarilor.databinding.ListItemDocumentInfoGeneralInfoBinding
import com.quarilor.databinding.ListItemDocumentInfoPhoneMetaDataBinding
import com.quarilor.databinding.ListItemDocumentInfoRatingBinding
import com.quarilor.databinding.ListItemDocumentInfoUploadedByBinding
import com.quarilor.extensions.updateCorners
import com.quarilor.images.ImageLoader
import com.quarilor.model.MetaDataAddress
import com.quarilor.model.MetaDataAddressChild
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.model.CountersListItem
import com.quarilor.ui.documents.list.model.DocumentGeneralInfoListItem
import com.quarilor.ui.documents.list.model.DocumentInfoAddressListItem
import com.quarilor.ui.documents.list.model.DocumentInfoCardListItem
import com.quarilor.ui.documents.list.model.DocumentInfoPhoneListItem
import com.quarilor.ui.documents.list.model.DocumentInfoRatingListItem
import com.quarilor.ui.documents.list.model.UploadedByListItem
import com.google.android.material.card.MaterialCardView

/**
 * The listener is not used by the adapter itself; it is handed only to the address and phone
 * holders when they are created.
 */
class DocumentDetailInfoAdapter(private val listener: DocumentDetailInfoAdapterListener) : BaseAdapter() {

    /**
     * A view type with no branch here throws IllegalStateException, so a new row kind needs a
     * constant, a branch here and a matching branch in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_COUNTERS -> CountersViewHolder.create(parent)
            VIEW_TYPE_GENERAL_INFO -> GeneralInfoViewHolder.create(parent)
            VIEW_TYPE_UPLOADED_BY -> UploadedByViewHolder.create(parent)
            VIEW_TYPE_FORM_TITLE -> FormTitleViewHolder.create(parent)
            VIEW_TYPE_META_DATA_ADDRESS -> MetaDataAddressViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_PHONE -> MetaDataPhoneViewHolder.create(parent, listener)
            VIEW_TYPE_META_DATA_RATING -> MetaDataRatingViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * Dispatch goes by the holder's class, not the item's, so the item must be the type that
     * holder expects, or the cast throws. A null item also fails these non-nullable casts. A
     * holder of any other class matches no branch and is left unbound.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is CountersViewHolder -> holder.bind(item as CountersListItem)
            is GeneralInfoViewHolder -> holder.bind(item as DocumentGeneralInfoListItem)
            is UploadedByViewHolder -> holder.bind(item as UploadedByListItem)
            is FormTitleViewHolder -> holder.bind(item as String)
            is MetaDataAddressViewHolder -> holder.bind(item as DocumentInfoAddressListItem)
            is MetaDataPhoneViewHolder -> holder.bind(item as DocumentInfoPhoneListItem)
            is MetaDataRatingViewHolder -> holder.bind(item as DocumentInfoRatingListItem)
        }
    }


    /**
     * Subclasses call super.bind first, then fill in their own views, so the card shape is set
     * before the content.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    abstract class CardViewHolder<BindingClass : ViewBinding>(binding: BindingClass) : BaseViewHolder<BindingClass>(binding) {

        /**
         * Does nothing unless the layout root is a MaterialCardView. Holders are recycled, so both
         * padding values are set on every bind; otherwise an old first or last row's spacing would
         * stay on the reused view.
         */
        fun bind(listItem: DocumentInfoCardListItem) {
            (binding.root as? MaterialCardView)?.run {
                updateCorners(
                    isFirst = listItem.isFirstInCard,
                    isLast = listItem.isLastInCard
                )
                // Only the card's first child gets padding, and it is skipped if the card has no
                // children.
                getChildAt(0)?.run {
                    // Top padding is spacingMedium on the first row of a card and spacingSmall
                    // otherwise. Bottom padding is spacingXLarge on the last row and spacingMedium
                    // otherwise. So a card with a single row gets spacingMedium on top and
                    // spacingXLarge below. Left and right padding keep their current values.
                    val paddingTop = context.resources.getDimensionPixelSize(if (listItem.isFirstInCard) R.dimen.spacingMedium else R.dimen.spacingSmall)
                    val paddingBottom = context.resources.getDimensionPixelSize(if (listItem.isLastInCard) R.dimen.spacingXLarge else R.dimen.spacingMedium)
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                }
            }
        }

    }


    class CountersViewHolder(binding: ListItemDocumentInfoCountersBinding) : CardViewHolder<ListItemDocumentInfoCountersBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup): CountersViewHolder {
                val binding = ListItemDocumentInfoCountersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return CountersViewHolder(binding)
            }
        }

        /**
         * Each count is turned into a String before display, so 0 shows as "0".
         */
        fun bind(countersListItem: CountersListItem) {
            super.bind(countersListItem)
            binding.textAnnotationCount.text = countersListItem.annotationCount.toString()
            binding.textRevisionCount.text = countersListItem.revisionCount.toString()
            binding.textAttachmentCount.text = countersListItem.attachmentCount.toString()
        }

    }


    class GeneralInfoViewHolder(binding: ListItemDocumentInfoGeneralInfoBinding) : CardViewHolder<ListItemDocumentInfoGeneralInfoBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup): GeneralInfoViewHolder {
                val binding = ListItemDocumentInfoGeneralInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return GeneralInfoViewHolder(binding)
            }
        }

        fun bind(generalInfoListItem: DocumentGeneralInfoListItem) {
            super.bind(generalInfoListItem)
            binding.textTitle.text = generalInfoListItem.title
            binding.textContent.text = generalInfoListItem.content
            // The colour is set on every bind so that a recycled row does not keep red text from
            // an earlier highlighted item.
            binding.textContent.setTextColor(ContextCompat.getColor(context, if (generalInfoListItem.highLight) R.color.textRed else R.color.textDefault))
            // Email linking wins when both isEmail and isUrl are true. The last branch passes an
            // empty mask, so no link type is asked for.
            if (generalInfoListItem.isEmail) {
                Linkify.addLinks(binding.textContent, Linkify.EMAIL_ADDRESSES)
            } else if (generalInfoListItem.isUrl) {
                Linkify.addLinks(binding.textContent, Linkify.WEB_URLS)
            } else {
                Linkify.addLinks(binding.textContent, 0)
            }
        }

    }


    class UploadedByViewHolder(binding: ListItemDocumentInfoUploadedByBinding) : CardViewHolder<ListItemDocumentInfoUploadedByBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup): UploadedByViewHolder {
                val binding = ListItemDocumentInfoUploadedByBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return UploadedByViewHolder(binding)
            }
        }

        fun bind(uploadedByListItem: UploadedByListItem) {
            super.bind(uploadedByListItem)
            binding.textTitle.text = uploadedByListItem.title
            binding.textName.text = uploadedByListItem.name
            ImageLoader.loadCircleImage(binding.imageAvatar, uploadedByListItem.avatar)
        }

    }


    /**
     * Extends BaseViewHolder directly, so a form title gets no card corners or padding. Its item
     * is a plain String.
     */
    class FormTitleViewHolder(binding: ListItemDocumentInfoFormTitleBinding) : BaseViewHolder<ListItemDocumentInfoFormTitleBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup): FormTitleViewHolder {
                val binding = ListItemDocumentInfoFormTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return FormTitleViewHolder(binding)
            }
        }

        fun bind(title: String) {
            binding.textTitle.text = title
        }

    }


    class MetaDataAddressViewHolder(
        binding: ListItemDocumentInfoAddressMetaDataBinding,
        private val listener: DocumentDetailInfoAdapterListener
    ) : CardViewHolder<ListItemDocumentInfoAddressMetaDataBinding>(binding) {

        /**
         * Set in bind. A click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var metaDataAddress: MetaDataAddress

        /**
         * Registered once per holder. The lambda reads metaDataAddress when the click happens, so
         * after recycling it reports the most recently bound address.
         */
        init {
            binding.buttonMaps.setOnClickListener { listener.onAddressMapClicked(metaDataAddress) }
        }

        companion object {
            fun create(parent: ViewGroup, listener: DocumentDetailInfoAdapterListener): MetaDataAddressViewHolder {
                val binding = ListItemDocumentInfoAddressMetaDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MetaDataAddressViewHolder(binding, listener)
            }
        }

        fun bind(listItem: DocumentInfoAddressListItem) {
            super.bind(listItem)
            // The stored address is what the map button passes on. The text views only show its
            // title and formattedContent.
            this.metaDataAddress = listItem.address
            binding.textTitle.text = listItem.address.title
            binding.textAddress.text = listItem.address.formattedContent
        }

    }


    class MetaDataPhoneViewHolder(
        binding: ListItemDocumentInfoPhoneMetaDataBinding,
        private val listener: DocumentDetailInfoAdapterListener
    ) : CardViewHolder<ListItemDocumentInfoPhoneMetaDataBinding>(binding) {

        /**
         * Set in bind and read by the call button, the same way as the address holder's field.
         */
        private lateinit var phone: MetaDataAddressChild

        init {
            // Reads phone at click time, so a recycled holder forwards the phone from its latest
            // bind.
            binding.buttonCall.setOnClickListener { listener.onPhoneCallClicked(phone) }
        }

        companion object {
            fun create(parent: ViewGroup, listener: DocumentDetailInfoAdapterListener): MetaDataPhoneViewHolder {
                val binding = ListItemDocumentInfoPhoneMetaDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MetaDataPhoneViewHolder(binding, listener)
            }
        }

        fun bind(listItem: DocumentInfoPhoneListItem) {
            super.bind(listItem)
            this.phone = listItem.phone
            binding.textPhone.text = listItem.phone.content
        }

    }


    class MetaDataRatingViewHolder(binding: ListItemDocumentInfoRatingBinding) :
        CardViewHolder<ListItemDocumentInfoRatingBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup): MetaDataRatingViewHolder {
                val binding = ListItemDocumentInfoRatingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MetaDataRatingViewHolder(binding)
            }
        }

        fun bind(listItem: DocumentInfoRatingListItem) {
            super.bind(listItem)
            binding.textTitle.text = listItem.rating.title
            // The number of stars is set before the value. For example, with 5 stars and a rating
            // of 3, the bar shows 3.0f of 5.
            binding.viewRatingBar.numStars = listItem.rating.numStars
            binding.viewRatingBar.rating = listItem.rating.stars.toFloat()
        }

    }


    /**
     * Implemented by the adapter's owner. Only the map and call buttons call it, and each passes
     * the value last bound to its holder.
     */
    interface DocumentDetailInfoAdapterListener {
        fun onAddressMapClicked(metaDataAddress: MetaDataAddress)
        fun onPhoneCallClicked(phone: MetaDataAddressChild)
    }

    /**
     * The values must stay distinct, because onCreateViewHolder picks the holder by matching on
     * them.
     */
    companion object {
        const val VIEW_TYPE_COUNTERS = 0
        const val VIEW_TYPE_GENERAL_INFO = 1
        const val VIEW_TYPE_UPLOADED_BY = 2
        const val VIEW_TYPE_FORM_TITLE = 3
        const val VIEW_TYPE_META_DATA_ADDRESS = 4
        const val VIEW_TYPE_META_DATA_PHONE = 5
        const val VIEW_TYPE_META_DATA_RATING = 6
    }
}
