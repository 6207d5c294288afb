/*
 * Renders a mixed RecyclerView list of contacts, organisations and their headers, built on
 * BaseAdapter. onCreateViewHolder picks one of four view holders from the view type, and bind
 * casts the untyped item to the type that holder expects, so the item behind each view type must
 * match it. The clickable holders keep the last bound model in a lateinit field, and their tap
 * handlers pass it to the one ContactClickListener shared by every row.
 */
package com.quarilor.ui.contacts.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.databinding.ListitemContactBinding
import com.quarilor.databinding.ListitemContactHeaderBinding
import com.quarilor.databinding.ListitemOrganisationBinding
import com.quarilor.databinding.ListitemOrganisationHeaderBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.images.ImageLoader
import com.quarilor.model.Contact
import com.quarilor.model.Organisation
import com.quarilor.ui.BaseAdapter
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.contacts.model.ContactListItem

class ContactAdapter(private val contactClickListener: ContactClickListener) : BaseAdapter() {

   /**
    * View types must be one of these four values; any other value reaches the throw in
    * onCreateViewHolder.
    */
   companion object {
      const val VIEWTYPE_CONTACT = 0x01
      const val VIEWTYPE_HEADER = 0x02
      const val VIEWTYPE_ORGANISATION = 0x03
      const val VIEWTYPE_ORGANISATION_HEADER = 0x04
   }

   /**
    * Contact rows report taps through onContactClicked, while both organisation rows and
    * organisation headers report through onOrganisationClicked.
    */
   interface ContactClickListener {
      fun onContactClicked(contact: Contact)
      fun onOrganisationClicked(organisation: Organisation)
   }

   override fun onCreateViewHolder(
         parent: ViewGroup,
         viewType: Int
      ): RecyclerView.ViewHolder = when (viewType) {
      VIEWTYPE_CONTACT -> ContactViewHolder.create(
            parent,
            contactClickListener
         )
      VIEWTYPE_HEADER -> ContactHeaderViewHolder.create(parent)
      VIEWTYPE_ORGANISATION -> OrganisationViewHolder.create(
            parent,
            contactClickListener
         )
      // The organisation header gets the click listener because its header row is clickable,
      // unlike the plain contact header.
      VIEWTYPE_ORGANISATION_HEADER -> OrganisationHeaderViewHolder.create(
            parent,
            contactClickListener
         )
      else -> throw IllegalStateException("Invalid view type $viewType")
   }

   override fun bind(
         holder: RecyclerView.ViewHolder,
         item: Any?
      ) {
      // Dispatch is by holder class rather than by view type. A null or wrongly typed item makes
      // the cast throw, and a holder of any other class is left unbound.
      when (holder) {
         is ContactViewHolder -> holder.bind(item as ContactListItem)
         is ContactHeaderViewHolder -> holder.bind(item as String)
         is OrganisationViewHolder -> holder.bind(item as Organisation)
         is OrganisationHeaderViewHolder -> holder.bind(item as Organisation)
      }
   }

   class ContactViewHolder(
         binding: ListitemContactBinding,
         private val contactClickListener: ContactClickListener
      ) :
      BaseViewHolder<ListitemContactBinding>(binding) {

      companion object {
         fun create(
               parent: ViewGroup,
               contactClickListener: ContactClickListener
            ): ContactViewHolder {
            val binding = ListitemContactBinding.inflate(
               LayoutInflater.from(parent.context),
               parent,
               false
            )
            return ContactViewHolder(
               binding,
               contactClickListener
            )
         }
      }

      /**
       * Set on every bind and read by the click listener, so a tap that lands before the first
       * bind would throw UninitializedPropertyAccessException.
       */
      private lateinit var contact: Contact

      fun bind(item: ContactListItem) {
         val contact = item.contact
         // Stored because holders are recycled across rows, and the listener set in init must
         // report the contact currently shown.
         this.contact = contact
         binding.textViewName.text = contact.name
         binding.textViewDescription.text =
               contact.function
         // Hides the description when function is null or empty so no blank line is left; for
         // example, a function of "" gives GONE.
         binding.textViewDescription.visibility =
               if (contact.function.isNullOrEmpty()) {
                  View.GONE
               } else View.VISIBLE
         // The safe call sets extraInfo only where the inflated layout includes this view.
         binding.textViewExtraInfo?.text = item.extraInfo
         // The avatar URL is derived from the contact id. No placeholder is passed here, unlike
         // for organisations.
         ImageLoader.loadCircleImage(
            binding.imageViewAvatar,
            DataManager.getUserImageUrl(contact.id)
         )
      }

      /**
       * Registered once per holder. It reads the field at click time, so it follows later rebinds
       * without being replaced.
       */
      init {
         binding.root.setOnClickListener {
            contactClickListener.onContactClicked(contact)
         }
      }
   }

   class ContactHeaderViewHolder(
         binding: ListitemContactHeaderBinding
      ) : BaseViewHolder<ListitemContactHeaderBinding>(binding) {

      companion object {
         fun create(parent: ViewGroup): ContactHeaderViewHolder {
            val binding = ListitemContactHeaderBinding.inflate(
               LayoutInflater.from(parent.context),
               parent,
               false
            )
            return ContactHeaderViewHolder(binding)
         }
      }

      fun bind(header: String) {
         binding.textViewHeader.text = header
      }
   }

   class OrganisationViewHolder(
         binding: ListitemOrganisationBinding,
         private val contactClickListener: ContactClickListener
      ) :
      BaseViewHolder<ListitemOrganisationBinding>(binding) {

      companion object {
         fun create(
               parent: ViewGroup,
               contactClickListener: ContactClickListener
            ): OrganisationViewHolder {
            val binding = ListitemOrganisationBinding.inflate(
               LayoutInflater.from(parent.context),
               parent,
               false
            )
            return OrganisationViewHolder(
               binding,
               contactClickListener
            )
         }
      }

      /**
       * Holds the organisation from the latest bind, for the click listener to read; it must be
       * bound before the first tap.
       */
      private lateinit var organisation: Organisation

      fun bind(organisation: Organisation) {
         this.organisation = organisation
         binding.textViewName.text = organisation.name
         binding.textViewDescription.text = organisation.function
         // Same rule as for contacts: a null or empty function collapses the description view.
         binding.textViewDescription.visibility =
               if (organisation.function.isNullOrEmpty()) {
                  View.GONE
               } else View.VISIBLE
         // Organisations pass an explicit placeholder drawable to loadCircleImage.
         ImageLoader.loadCircleImage(
            binding.imageViewAvatar,
            DataManager.getOrganisationImageUrl(organisation.id),
            R.drawable.ic_placeholder_organization_padding
         )
      }

      init {
         binding.root.setOnClickListener {
            contactClickListener.onOrganisationClicked(
               organisation
            )
         }
      }
   }

   /**
    * The header of an organisation group shows the organisation's name, and tapping it reports
    * that organisation just as an organisation row does.
    */
   class OrganisationHeaderViewHolder(
         binding: ListitemOrganisationHeaderBinding,
         private val contactClickListener: ContactClickListener
      ) : BaseViewHolder<ListitemOrganisationHeaderBinding>(binding) {

      companion object {
         fun create(
               parent: ViewGroup,
               contactClickListener: ContactClickListener
            ): OrganisationHeaderViewHolder {
            val binding = ListitemOrganisationHeaderBinding.inflate(
               LayoutInflater.from(parent.context),
               parent,
               false
            )
            return OrganisationHeaderViewHolder(
               binding,
               contactClickListener
            )
         }
      }

      /**
       * Refreshed on each bind so that a recycled header reports the organisation it now shows.
       */
      private lateinit var organisation: Organisation

      fun bind(organisation: Organisation) {
         this.organisation = organisation
         binding.textViewHeader.text = organisation.name
      }

      init {
         binding.root.setOnClickListener {
            contactClickListener.onOrganisationClicked(
               organisation
            )
         }
      }
   }
}
