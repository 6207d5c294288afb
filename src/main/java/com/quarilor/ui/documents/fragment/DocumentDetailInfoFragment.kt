/*
 * Shows a document revision's details as one scrolling list and turns row taps into maps, dialer
 * or edit screens. The revision, folders, statuses and repository link data travel in the fragment
 * arguments, which newInstance writes and onCreate reads back to build the view model. In
 * onViewCreated the fragment observes the view model's details and navigation LiveData. Each
 * details update is flattened by onDetailsChanged into ListItem rows for the adapter. Adapter
 * callbacks for address and phone rows go back to the view model, which answers through the
 * navigation LiveData handled by onNavigationChanged.
 */
package com.quarilor.ui.documents.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.FragmentDocumentDetailInfoBinding
import com.quarilor.extensions.formatToDate
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.MetaDataAddress
import com.quarilor.model.MetaDataAddressChild
import com.quarilor.model.MetaDataCurrency
import com.quarilor.model.MetaDataNumber
import com.quarilor.model.MetaDataRating
import com.quarilor.model.MetaDataText
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLinkData
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.activity.UploadDocumentsActivity
import com.quarilor.ui.documents.list.DocumentDetailInfoAdapter
import com.quarilor.ui.documents.list.model.DocumentGeneralInfoListItem
import com.quarilor.ui.documents.list.model.DocumentInfoAddressListItem
import com.quarilor.ui.documents.list.model.DocumentInfoPhoneListItem
import com.quarilor.ui.documents.list.model.DocumentInfoRatingListItem
import com.quarilor.ui.documents.list.model.UploadedByListItem
import com.quarilor.ui.documents.viewmodel.DocumentDetailInfoViewModel
import com.quarilor.util.decoration.ListDecorationHelper

/**
 * Also serves as the adapter's listener, so row clicks reach this fragment and are passed on to
 * the view model.
 */
class DocumentDetailInfoFragment :
    BaseFragment<FragmentDocumentDetailInfoBinding>(
        bindingClassType = FragmentDocumentDetailInfoBinding::class
    ),

    DocumentDetailInfoAdapter.DocumentDetailInfoAdapterListener {

    /**
     * Set in onCreate, so any use before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DocumentDetailInfoViewModel
    /**
     * Built once in onCreate rather than per view, so the same adapter instance is attached again
     * whenever the view is recreated.
     */
    private lateinit var adapter: DocumentDetailInfoAdapter

    /*
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The argument reads below rely on the bundle written by newInstance, using the same
        // EXTRA_ keys.
        super.onCreate(savedInstanceState)

        // A missing argument throws IllegalStateException here through error(), so the fragment
        // cannot be created without going through newInstance.
        val revision = arguments?.getParcelable<DocumentRevision>(EXTRA_REVISION)
            ?: error("Document revision must be provided.")
        // All four extras are required; an empty list is accepted, but a missing list fails like
        // the revision does.
        val folders = arguments?.getParcelableArrayList<Folder>(EXTRA_FOLDERS)
            ?: error("Folders must be provided.")
        // Passed unchanged to the view model factory along with the other arguments.
        val statuses = arguments?.getParcelableArrayList<ProjectDocumentStatus>(EXTRA_STATUSES)
            ?: error("Statuses must be provided.")
        // Each entry later yields a header row plus one card of metadata rows in onDetailsChanged.
        val repositoryLinkDatas = arguments?.getParcelableArrayList<RepositoryLinkData>(
            EXTRA_REPOSITORYLINK_DATAS
        ) ?: error("RepositoryLinkDatas must be provided.")

        // ViewModelProvider reuses an existing instance for this owner, so the factory and its
        // arguments only matter the first time, for example not after a rotation.
        viewModel = ViewModelProvider(
            owner = this,
            factory = DocumentDetailInfoViewModel.Factory(
                revision,
                folders,
                statuses,
                repositoryLinkDatas
            )
        ).get(DocumentDetailInfoViewModel::class.java)

        // Passing this as listener is why onAddressMapClicked and onPhoneCallClicked below get
        // called.
        adapter = DocumentDetailInfoAdapter(listener = this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before the observers are attached, on the view model that onCreate must already
        // have set.
        onViewModelReady(viewModel)

        // Listen for view model data changes.
        viewModel.detailsLiveData.observe(
            viewLifecycleOwner,
            ::onDetailsChanged
        )
        // Both observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and attached again on the next onViewCreated.
        viewModel.navigationLiveData.observe(
            viewLifecycleOwner,
            ::onNavigationChanged
        )

        // Configure list.
        binding.listDetailsInfo.layoutManager = LinearLayoutManager(view.context)
        // Reattaches the adapter created in onCreate, which may still hold data from an earlier
        // view.
        binding.listDetailsInfo.adapter = adapter
        // The helper returns several decorations, and each one is added to the list in turn.
        ListDecorationHelper.createDocumentDetailInfoDecoration(view.context)
            .forEach { itemDecoration -> binding.listDetailsInfo.addItemDecoration(itemDecoration) }

       //Configure button
        binding.buttonEdit?.setOnClickListener { viewModel.onEditClicked() }
    }

    /*
     * UI
     */

    private fun onDetailsChanged(documentDetailInfo: DocumentDetailInfoViewModel.DocumentDetailInfo) {
        // Transform state to data model and submit to adapter.

        val listItems = mutableListOf<ListItem<*>>()

        // Description
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_descriptionLabel),
                    content = documentDetailInfo.revision.description,
                    isFirstInCard = true,
                    isLastInCard = false
                )
            )
        )

        // Uploader
        listItems.add(
            ListItem(
                2,
                UploadedByListItem(
                    getString(R.string.documentDetail_uploaderLabel),
                    documentDetailInfo.userImageUrl,
                    documentDetailInfo.revision.uploader.name,
                    false,
                    false
                )
            )
        )

        // Lock information
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_lockedLabel),
                    content = documentDetailInfo.lockedBy,
                    isFirstInCard = false,
                    isLastInCard = false
                )
            )
        )

        // Upload Date
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_uploadDateLabel),
                    content = documentDetailInfo.revision.uploadDate.formatToDate(),
                    isFirstInCard = false,
                    isLastInCard = false
                )
            )
        )

        // Version
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_versionLabel),
                    content = documentDetailInfo.revision.version,
                    isFirstInCard = false,
                    isLastInCard = false
                )
            )
        )

        // Status
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_statusLabel),
                    content = documentDetailInfo.status,
                    isFirstInCard = false,
                    isLastInCard = false
                )
            )
        )

        // Size
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_sizeLabel),
                    content = documentDetailInfo.fileSize,
                    isFirstInCard = false,
                    isLastInCard = false
                )
            )
        )

        // Location
        listItems.add(
            ListItem(
                1,
                DocumentGeneralInfoListItem(
                    title = getString(R.string.documentDetail_locationLabel),
                    content = documentDetailInfo.locationPath,
                    isFirstInCard = false,
                    isLastInCard = true
                )
            )
        )

        // Show Meta Data
        documentDetailInfo.repositoryLinkDatas.forEach { repositoryLinkData ->

            // Repository link header
            listItems.add(
                ListItem(
                    3,
                    repositoryLinkData.repositoryLink.form.name
                )
            )
            // Each metadata list is one card: the top row is flagged first in card and the final
            // row last in card. With three entries, index 0 gives top, index 2 gives bottom, and
            // index 1 gives neither. With one entry, both flags are true.
            repositoryLinkData.metaDatas.forEachIndexed { index, metaData ->
                val top = index == 0
                // For an empty metaDatas list, lastIndex is -1 and the loop body never runs, so
                // only the header row is added.
                val bottom = index == repositoryLinkData.metaDatas.lastIndex

                // Each branch pairs a row class with a fixed first ListItem argument: 1 for
                // general rows, 4 for addresses, 5 for phones and 6 for ratings. The header above
                // uses 3 and the uploader row uses 2.
                when (metaData) {
                    // Text based
                    is MetaDataText -> {
                        listItems.add(
                            ListItem(
                                1,
                                DocumentGeneralInfoListItem(
                                    title = metaData.title,
                                    content = metaData.formattedContent,
                                    isEmail = metaData.isEmail,
                                    isUrl = metaData.isUrl,
                                    isFirstInCard = top,
                                    isLastInCard = bottom
                                )
                            )
                        )
                    }

                    // Number based
                    is MetaDataNumber -> {
                        listItems.add(
                            ListItem(
                                1,
                                DocumentGeneralInfoListItem(
                                    title = metaData.title,
                                    content = metaData.formattedContent,
                                    highLight = metaData.highLight,
                                    isFirstInCard = top,
                                    isLastInCard = bottom
                                )
                            )
                        )
                    }
                    is MetaDataCurrency -> {
                        listItems.add(
                            ListItem(
                                1,
                                DocumentGeneralInfoListItem(
                                    title = metaData.title,
                                    content = metaData.formattedContent,
                                    highLight = metaData.highLight,
                                    isFirstInCard = top,
                                    isLastInCard = bottom
                                )
                            )
                        )
                    }

                    // Address
                    is MetaDataAddress -> {
                        // An address can be followed by up to two phone rows inside the same card.
                        // It is only marked last when it is the final metadata and has neither
                        // number. Example: a final address with only a telephone gives the address
                        // isLastInCard false and the telephone row isLastInCard true.
                        listItems.add(
                            ListItem(
                                4,
                                DocumentInfoAddressListItem(
                                    address = metaData,
                                    isFirstInCard = top,
                                    isLastInCard = bottom && metaData.telephone == null && metaData.cellphone == null
                                )
                            )
                        )

                        // Telephone
                        metaData.telephone?.let { phone ->
                            listItems.add(
                                ListItem(
                                    5,
                                    DocumentInfoPhoneListItem(
                                        phone = phone,
                                        isFirstInCard = false,
                                        isLastInCard = bottom && metaData.cellphone == null
                                    )
                                )
                            )
                        }

                        // When both numbers are present, the cellphone row comes after the
                        // telephone row and is the one that closes the card. Phone rows are never
                        // first in card because the address row always comes before them.
                        metaData.cellphone?.let { phone ->
                            listItems.add(
                                ListItem(
                                    5,
                                    DocumentInfoPhoneListItem(
                                        phone = phone,
                                        isFirstInCard = false,
                                        isLastInCard = bottom
                                    )
                                )
                            )
                        }
                    }

                    // Rating
                    is MetaDataRating -> {
                        listItems.add(
                            ListItem(
                                6,
                                DocumentInfoRatingListItem(
                                    rating = metaData,
                                    isFirstInCard = top,
                                    isLastInCard = bottom
                                )
                            )
                        )
                    }

                    else -> listItems.add(
                        ListItem(
                            1,
                            DocumentGeneralInfoListItem(
                                title = metaData.title,
                                content = metaData.formattedContent,
                                isFirstInCard = top,
                                isLastInCard = bottom
                            )
                        )
                    )
                }
            }
        }

        // The whole list is rebuilt and handed over on every details change; the adapter gets a
        // new list, not a diff built here.
        adapter.setData(listItems)
    }

    /**
     * The when is used as a statement, so a navigation subtype with no branch is silently ignored.
     */
    private fun onNavigationChanged(navigation: DocumentDetailInfoViewModel.Navigation) {
        when (navigation) {

            // Navigate to maps.
            is DocumentDetailInfoViewModel.Navigation.Maps -> {
                try {
                    // The address text is appended as the query of a geo URI with 0,0 coordinates.
                    // If no app handles the intent, the exception is caught and nothing happens.
                    val uri = Uri.parse("geo:0,0?q=" + navigation.address)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                }
            }

            // Navigate to phone dialer
            is DocumentDetailInfoViewModel.Navigation.PhoneDial -> {
                // As in the maps branch, ActivityNotFoundException is swallowed, so on a device
                // with no dialer the tap does nothing.
                try {
                    startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + navigation.phone))
                    )
                } catch (e: ActivityNotFoundException) {
                }
            }
            // Navigate to edit document
            is DocumentDetailInfoViewModel.Navigation.EditDocument -> {
                // If the fragment is no longer attached, context is null and the edit screen is
                // not opened.
                context?.apply {
                    startActivity(
                        UploadDocumentsActivity.getIntent(
                            this,
                            true,
                            documentId = navigation.documentId,
                            revisionNumber = navigation.revisionNumber

                        )
                    )

                }
            }
        }
    }

    /*
     * DocumentDetailInfoAdapterListener
     */

    override fun onAddressMapClicked(metaDataAddress: MetaDataAddress) {
        // The fragment only forwards the click. Any resulting navigation arrives later through
        // navigationLiveData and onNavigationChanged.
        viewModel.onAddressMapClicked(metaDataAddress)
    }

    /**
     * Forwarded in the same way, ending in the PhoneDial branch if the view model posts that
     * navigation.
     */
    override fun onPhoneCallClicked(phone: MetaDataAddressChild) {
        viewModel.onPhoneCallClicked(phone)
    }

    /*
     * Fragment factory
     */

    companion object {

        /**
         * These keys are shared by newInstance and onCreate. Renaming one on only one side makes
         * onCreate throw.
         */
        private const val EXTRA_REVISION = "revision"
        private const val EXTRA_FOLDERS = "folders"
        private const val EXTRA_STATUSES = "statuses"
        private const val EXTRA_REPOSITORYLINK_DATAS = "repositoryLinkDatas"

        /**
         * The only path that fills the arguments onCreate requires. Data goes through the bundle,
         * not constructor parameters, so it survives when the system recreates the fragment.
         */
        fun newInstance(
            revision: DocumentRevision,
            folders: List<Folder>,
            statuses: List<ProjectDocumentStatus>,
            repositoryLinkDatas: List<RepositoryLinkData>
        ): DocumentDetailInfoFragment {

            // putParcelableArrayList takes an ArrayList, so each List is copied into a new
            // ArrayList first.
            val arguments = Bundle().apply {
                putParcelable(EXTRA_REVISION, revision)
                putParcelableArrayList(EXTRA_FOLDERS, ArrayList(folders))
                putParcelableArrayList(EXTRA_STATUSES, ArrayList(statuses))
                putParcelableArrayList(EXTRA_REPOSITORYLINK_DATAS, ArrayList(repositoryLinkDatas))
            }

            // The arguments are set before the fragment is returned, so they are present by the
            // time onCreate reads them.
            return DocumentDetailInfoFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
