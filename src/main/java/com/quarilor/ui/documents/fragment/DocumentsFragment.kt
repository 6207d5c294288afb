/*
 * Hosts a view pager of document pages for one project, reading the project id from its arguments
 * and giving it to the pager adapter.
 */
package com.quarilor.ui.documents.fragment

import android.os.Bundle
import android.view.View

import com.quarilor.databinding.FragmentDocumentsBinding
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.list.DocumentsPagerAdapter

class DocumentsFragment : BaseFragment<FragmentDocumentsBinding>(FragmentDocumentsBinding::class) {
    private val EXTRA_PROJECT_ID = "projectId"

    companion object {
        fun newInstance(projectId: Int): DocumentsFragment {
            val arguments = Bundle()
            arguments.putInt("projectId", projectId)

            val fragment = DocumentsFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to project id 0.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID) ?: 0

        // childFragmentManager keeps the page fragments nested under this fragment's lifecycle.
        val documentsPagerAdapter = DocumentsPagerAdapter(view.context, childFragmentManager,
            projectId)

        binding.viewPagerDocuments.adapter = documentsPagerAdapter
    }
}
