/*
 * A bottom sheet that lets the user pick Device, Camera or, optionally, Project as a file source.
 * Each tap forwards to a FileSourceMenuListener and then dismisses the sheet. The listener is
 * resolved in onAttach, preferring the parent fragment over the host context, and is cleared in
 * onDetach. Whether Project appears is read from the argument bundle that newInstance fills.
 */
package com.quarilor.ui.general

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.quarilor.databinding.FragmentFileSourceMenuBinding
import com.quarilor.ui.BaseBottomSheetDialogFragment

class FileSourceMenuBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentFileSourceMenuBinding>(FragmentFileSourceMenuBinding::class) {

    interface FileSourceMenuListener {
        fun onDeviceClicked()

        fun onCameraClicked()

        fun onProjectClicked()
    }

    private var menuListener: FileSourceMenuListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the key are missing, this yields false, so Project stays hidden.
        val showProject = arguments?.getBoolean(SHOW_PROJECT_OPTION) ?: false

        binding.textViewProject.visibility = if (showProject) View.VISIBLE else View.GONE

        binding.textViewDevice.setOnClickListener { onDeviceClicked() }
        binding.textViewCamera.setOnClickListener { onCameraClicked() }
        // This listener is set even when Project is GONE. A GONE view cannot receive taps.
        binding.textViewProject.setOnClickListener { onProjectClicked() }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment wins over the host. If neither implements the interface, the
        // listener is null and taps only dismiss.
        menuListener = (parentFragment as? FileSourceMenuListener) ?: (context as? FileSourceMenuListener)
    }

    override fun onDetach() {
        super.onDetach()

        menuListener = null
    }

    /**
     * The listener is notified before dismiss, while it is still attached.
     */
    private fun onDeviceClicked() {
        menuListener?.onDeviceClicked()
        dismiss()
    }

    private fun onCameraClicked() {
        menuListener?.onCameraClicked()
        dismiss()
    }

    private fun onProjectClicked() {
        menuListener?.onProjectClicked()
        dismiss()
    }

    companion object {
        private const val SHOW_PROJECT_OPTION = "showProjectOption"

        /**
         * The default of false hides Project unless the caller asks for it.
         */
        fun newInstance(showProjectOption: Boolean = false): FileSourceMenuBottomSheetFragment {
            val args = Bundle()
            args.putBoolean(SHOW_PROJECT_OPTION, showProjectOption)

            val fragment = FileSourceMenuBottomSheetFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
