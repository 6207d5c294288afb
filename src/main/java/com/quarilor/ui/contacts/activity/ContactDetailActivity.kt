/*
 * Shows one contact's details on a screen that is opened with a project id and a contact id.
 * onCreate reads both ids from the intent, sets up the toolbar and the address tap, then calls
 * loadContact. loadContact fetches the contact on an IO thread and delivers the result on the main
 * thread. onContactLoaded fills the views, hides empty fields and stores the contact so a later
 * address tap can open a map chooser. onContactError shows either a logout dialog or an error
 * message in place of the content.
 */
package com.quarilor.ui.contacts.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.ActivityContactDetailBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.removeUnderlines
import com.quarilor.images.ImageLoader
import com.quarilor.model.Contact
import com.quarilor.ui.BaseActivity
import com.quarilor.util.LogoutErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactDetailActivity : BaseActivity<ActivityContactDetailBinding>(ActivityContactDetailBinding::class) {

    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_CONTACT_ID = "contactId"

        /**
         * Puts both ids in as extras under the same keys that onCreate reads back.
         */
        fun getIntent(context: Context, projectId: Int, contactId: Int): Intent {
            val intent = Intent(context, ContactDetailActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_CONTACT_ID, contactId)
            return intent
        }
    }

    private var projectId: Int = 0
    private var contactId: Int = 0
    private var contact: Contact? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If an extra is missing, its id falls back to 0, and that 0 is still passed to
        // DataManager.getContact.
        projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        contactId = intent.getIntExtra(EXTRA_CONTACT_ID, 0)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.textViewAddress.setOnClickListener { onAddressClicked() }

        loadContact()
    }

    private fun loadContact() {
        val subscription = DataManager.getContact(projectId, contactId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onContactLoaded, ::onContactError)

        // The subscription is handed to addDisposable, so it is not left unreferenced once this
        // method returns.
        addDisposable(subscription)
    }

    internal fun onContactLoaded(contact: Contact) {
        this.contact = contact

        ImageLoader.loadCircleImage(binding.imageViewAvatar, DataManager.getUserImageUrl(contact.id))
        binding.textViewName.text = contact.name
        binding.textViewFunction.text = contact.function
        // Organisation names are sorted alphabetically and joined one per line, so organisations
        // named Beta and Alpha show as Alpha, then Beta. A null list sets null text.
        binding.textViewOrganisation.text = contact.organisations?.sortedBy { it.name }?.joinToString("\n") { it.name }
        binding.textViewAddress.text = contact.address
        binding.textViewEmail.text = contact.email
        binding.textViewPhone.text = contact.phone
        binding.textViewMobile.text = contact.mobile
        binding.textViewFax.text = contact.fax

        // function is nullable, so a null value and an empty string both hide the view.
        binding.textViewFunction.visibility = if (contact.function?.isNotEmpty() == true) View.VISIBLE else View.GONE
        // Checks the rendered text instead of the list, so both a null list and an empty list
        // leave empty text and hide the view.
        binding.textViewOrganisation.visibility = if (binding.textViewOrganisation.text.isNotEmpty()) View.VISIBLE else View.GONE
        binding.textViewAddress.visibility = if (contact.address.isNotEmpty()) View.VISIBLE else View.GONE
        binding.textViewEmail.visibility = if (contact.email.isNotEmpty()) View.VISIBLE else View.GONE
        binding.textViewPhone.visibility = if (contact.phone.isNotEmpty()) View.VISIBLE else View.GONE
        binding.textViewMobile.visibility = if (contact.mobile.isNotEmpty()) View.VISIBLE else View.GONE
        binding.textViewFax.visibility = if (contact.fax.isNotEmpty()) View.VISIBLE else View.GONE

        binding.textViewEmail.removeUnderlines()
        binding.textViewPhone.removeUnderlines()
        binding.textViewMobile.removeUnderlines()
        binding.textViewFax.removeUnderlines()
    }

    internal fun onContactError(throwable: Throwable) {
        // A logged-out failure only shows the dialog and leaves the layout untouched.
        if (throwable is LoggedOutException) {
            LogoutErrorDialog.show(this)
        } else {
            binding.layoutContent.visibility = View.GONE
            binding.textViewError.visibility = View.VISIBLE
        }
    }

    private fun onAddressClicked() {
        // contact stays null until onContactLoaded runs, so a tap before loading finishes does
        // nothing.
        val address = contact?.address


        if (address != null) {
            // A geo URI at 0,0 with a q query asks a maps app to search for the encoded address
            // text.
            val addressUri = Uri.parse("geo:0,0?q=${Uri.encode(address)}")
            val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, addressUri), null)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app valid to deal with the intent action
            }
        }
    }

}
