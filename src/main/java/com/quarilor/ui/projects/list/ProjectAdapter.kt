/*
 * Renders the flat list built by the projects fragment as two kinds of row, customer headers and
 * project rows, chosen by view type. onCreateViewHolder inflates the matching holder, and bind
 * hands each item to it by casting it to Customer or Project, so an item's data type must match
 * its view type. Project rows forward taps to the ProjectClickListener passed in when the adapter
 * is constructed.
 */
package com.quarilor.ui.projects.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarilor.R
import com.quarilor.databinding.ListitemCustomerBinding
import com.quarilor.databinding.ListitemProjectBinding
import com.quarilor.images.ImageLoader
import com.quarilor.model.Customer
import com.quarilor.model.Project
import com.quarilor.ui.BaseAdapter
import com.quarilor.ui.BaseViewHolder

class ProjectAdapter(private val projectClickListener: ProjectClickListener) : BaseAdapter() {
    
    companion object {
        
        /**
         * These are the view types that ListItem rows carry; any other view type makes
         * onCreateViewHolder throw.
         */
        const val VIEWTYPE_PROJECT = 1
        const val VIEWTYPE_CUSTOMER = 2
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEWTYPE_PROJECT -> ProjectViewHolder.create(parent, projectClickListener)
            VIEWTYPE_CUSTOMER -> CustomerViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }
    
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        if (holder is ProjectViewHolder) {
            // The cast throws ClassCastException if a row's data does not match its view type,
            // e.g. a Customer given VIEWTYPE_PROJECT.
            holder.bind(item as Project)
        } else if (holder is CustomerViewHolder) {
            holder.bind(item as Customer)
        }
    }
    
    class ProjectViewHolder(binding: ListitemProjectBinding, private val projectClickListener: ProjectClickListener)
        : BaseViewHolder<ListitemProjectBinding>(binding) {
        
        /**
         * Replaced on every bind, so the click listener set once in init reports the project this
         * recycled holder currently shows; a click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var project: Project
        
        companion object {
            
            fun create(parent: ViewGroup, projectClickListener: ProjectClickListener): ProjectViewHolder {
                val binding = ListitemProjectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ProjectViewHolder(binding, projectClickListener)
            }
        }
        
        init {
            binding.root.setOnClickListener {
                projectClickListener.onProjectClicked(project)
            }
        }
        
        fun bind(project: Project) {
            this.project = project
            binding.textViewName.text = project.name
            binding.textViewDescription.text = project.description
            // The description is removed when it is null or empty, while the MFA icon uses
            // INVISIBLE and so keeps its space when hidden.
            binding.textViewDescription.visibility = if (project.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.imageMFAProtection.visibility = if (project.flags.keycloakMfa) View.VISIBLE else View.INVISIBLE
            // The unknown-location text is used only when the address is null; an empty address is
            // shown as empty text.
            binding.textViewLocation.text = project.address ?: context.getString(R.string.projects_locationUnknown)
            
            // Image
            ImageLoader.loadCircleImage(
                binding.imageViewProject,
                project.imageUrl,
                R.drawable.ic_placeholder_circle
            )
        }
    }
    
    class CustomerViewHolder(binding: ListitemCustomerBinding) : BaseViewHolder<ListitemCustomerBinding>(binding) {
        
        companion object {
            
            fun create(parent: ViewGroup): CustomerViewHolder {
                val binding = ListitemCustomerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return CustomerViewHolder(binding)
            }
        }
        
        fun bind(customer: Customer) {
            binding.textViewName.text = customer.name
            
            // Image
            ImageLoader.loadCircleImage(
                binding.imageViewCustomer,
                customer.imageUrl,
                R.drawable.ic_placeholder_circle
            )
        }
    }
    
    interface ProjectClickListener {
        
        fun onProjectClicked(project: Project)
    }
}
