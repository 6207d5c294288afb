/*
 * Shows one organisation's details, loaded by the project and organisation ids from the launch
 * intent, and opens a map search when the address is tapped. onCreate wires the address click and
 * starts loadOrganisation. That method fetches on the IO scheduler and hands the result to
 * onOrganisationLoaded, or the error to onOrganisationError, on the main thread.
 * onOrganisationLoaded stores the organisation, fills the contact-detail layout and hides rows
 * that have no value. onAddressClicked reads the stored organisation, so a tap before loading
 * finishes does nothing.
 */
package com.quarilor.ui.contacts.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.ActivityContactDetailBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.removeUnderlines
import com.quarilor.images.ImageLoader
import com.quarilor.model.Organisation
import com.quarilor.ui.BaseActivity
import com.quarilor.util.LogoutErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrganisationDetailActivity :
    BaseActivity<ActivityContactDetailBinding>(ActivityContactDetailBinding::class) {

    /**
     * Both ids default to 0 when the intent lacks the extra.
     */
    private var projectId = 0
    private var organisationId = 0

    /**
     * Null until the load succeeds; onAddressClicked does nothing while it is null.
     */
    private var organisation: Organisation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        organisationId = intent.getIntExtra(EXTRA_ORGANISATION_ID, 0)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.textViewAddress.setOnClickListener {
            onAddressClicked()
        }

        loadOrganisation()
    }

    private fun loadOrganisation() {
        val disposable = DataManager.getOrganisation(projectId, organisationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { organisation -> onOrganisationLoaded(organisation) },
                { throwable -> onOrganisationError(throwable) }
            )
        addDisposable(disposable)
    }

    private fun onOrganisationLoaded(organisation: Organisation) {
        this.organisation = organisation

        // Loads the avatar as a circle from the organisation's image URL, with the organisation
        // placeholder drawable passed in.
        ImageLoader.loadCircleImage(
            binding.imageViewAvatar,
            DataManager.getOrganisationImageUrl(organisation.id),
            R.drawable.ic_placeholder_organization_padding
        )
        binding.textViewName.text = organisation.name
        binding.textViewFunction.text = organisation.function
        // In this layout the organisation row shows the VAT number.
        binding.textViewOrganisation.text = organisation.vatNumber
        binding.textViewAddress.text = organisation.address
        binding.textViewEmail.text = organisation.email
        binding.textViewPhone.text = organisation.phone
        binding.textViewFax.text = organisation.fax

        // function and vatNumber are checked with isNullOrEmpty, the other fields with isEmpty. A
        // field with no text hides its row; for example, a blank fax hides the fax row.
        binding.textViewFunction.visibility =
            if (organisation.function.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.textViewOrganisation.visibility =
            if (organisation.vatNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.textViewAddress.visibility =
            if (organisation.address.isEmpty()) View.GONE else View.VISIBLE
        binding.textViewEmail.visibility =
            if (organisation.email.isEmpty()) View.GONE else View.VISIBLE
        binding.textViewPhone.visibility =
            if (organisation.phone.isEmpty()) View.GONE else View.VISIBLE
        // The shared layout has a mobile row, which organisations always keep hidden.
        binding.textViewMobile.visibility = View.GONE
        binding.textViewFax.visibility =
            if (organisation.fax.isEmpty()) View.GONE else View.VISIBLE

        binding.textViewEmail.removeUnderlines()
        binding.textViewPhone.removeUnderlines()
        binding.textViewMobile.removeUnderlines()
    }

    private fun onOrganisationError(throwable: Throwable) {
        when (throwable) {
            is LoggedOutException -> LogoutErrorDialog.show(this)
            else -> {
                // Hides the whole content block, so no half-filled fields show beside the error
                // text.
                binding.layoutContent.visibility = View.GONE
                binding.textViewError.visibility = View.VISIBLE
            }
        }
    }

    private fun onAddressClicked() {
        organisation?.let {
            // The address is URL-encoded into the query of a geo URI. The 0,0 coordinates plus q=
            // ask a map app to search for the address text.
            val encodedAddress = Uri.encode(it.address)
            val uri = Uri.parse("geo:0,0?q=$encodedAddress")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A chooser lets the user pick which app opens the location.
            val chooser = Intent.createChooser(intent, null)

            // If no app can handle the intent, the exception is caught and the tap has no effect.
            try {
                startActivity(chooser)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    companion object {

        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_ORGANISATION_ID = "organisationId"

        /**
         * Builds the launch intent; these keys must match the ones onCreate reads.
         */
        fun getIntent(context: Context, projectId: Int, organisationId: Int): Intent {
            val intent = Intent(context, OrganisationDetailActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_ORGANISATION_ID, organisationId)
            return intent
        }
    }
}
