/*
 * Lists project contacts as rows with a circular avatar and a name, and reports taps on a row.
 * onCreateViewHolder builds a ProjectContactViewHolder for view type 0, and bind casts each item
 * to ContactGeneralInfo. The holder keeps the last contact it was bound to, so its click listener
 * reports that contact to the adapter's listener.
 */
package com.quarilor.ui.tasks.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.ui.BaseAdapter
import com.quarilor.databinding.ListItemProjectContactBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.images.ImageLoader
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.ui.BaseViewHolder

class ProjectContactsAdapter(private val listener : ProjectContactsAdapterListener) : BaseAdapter() {

	companion object {
		const val VIEW_TYPE_PROJECT_CONTACT = 0
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			// Only VIEW_TYPE_PROJECT_CONTACT is accepted; any other type throws.
			VIEW_TYPE_PROJECT_CONTACT -> ProjectContactViewHolder.create(parent, listener)
			else -> throw IllegalStateException("Invalid view type $viewType")
		}
	}

	override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
		when (holder) {
			is ProjectContactViewHolder -> holder.bind(item as ContactGeneralInfo)
		}
	}

	class ProjectContactViewHolder(binding : ListItemProjectContactBinding, private val listener : ProjectContactsAdapterListener) : BaseViewHolder<ListItemProjectContactBinding>(binding) {

		init {
			// The lambda reads contact when the row is tapped, not when the holder is built, so
			// the property declared below is set by then and the tap reports whichever contact was
			// bound last.
			binding.root.setOnClickListener { listener.onProjectContactClicked(this.contact) }
		}

		private lateinit var contact : ContactGeneralInfo

		companion object {
			fun create(parent: ViewGroup, listener : ProjectContactsAdapterListener) : ProjectContactViewHolder {
				return ProjectContactViewHolder(
						ListItemProjectContactBinding.inflate(
								LayoutInflater.from(parent.context),
								parent,
								false),
						listener)
			}
		}

		fun bind(contact: ContactGeneralInfo){
			this.contact = contact
			// The avatar URL is looked up from the contact id through DataManager, not taken from
			// the contact's own fields.
			ImageLoader.loadCircleImage(binding.imageAvatar, DataManager.getUserImageUrl(contact.id))
			binding.textName.text = contact.name
		}
	}

	interface ProjectContactsAdapterListener {
		fun onProjectContactClicked(contact : ContactGeneralInfo)
	}
}
