/*
 * A bottom sheet offering edit and delete actions for a task. When attached, it finds its
 * listener, which is the host activity if it implements the interface and otherwise the parent
 * fragment. Each tap notifies that listener and then closes the sheet. The reference is cleared on
 * detach.
 */
package com.quarilor.ui.tasks.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.quarilor.databinding.FragmentTaskOptionsMenuBinding
import com.quarilor.ui.BaseBottomSheetDialogFragment

class TaskMenuBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentTaskOptionsMenuBinding>(FragmentTaskOptionsMenuBinding::class) {

    private var listener: TaskMenuBottomSheetFragmentListener? = null

    interface TaskMenuBottomSheetFragmentListener {

        fun onEditClicked()
        fun onDeleteClicked()
    }

    /**
     * The host activity or the parent fragment must implement the listener; if neither does, the
     * non-null cast throws while attaching.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to the parent fragment when the host activity is not the listener
        listener = context as? TaskMenuBottomSheetFragmentListener ?: parentFragment as TaskMenuBottomSheetFragmentListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textEdit.setOnClickListener { onEditClicked() }
        binding.textDelete.setOnClickListener { onDeleteClicked() }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener drops the reference to the host, and the safe calls below then do
        // nothing.
        listener = null
    }

    private fun onEditClicked() {
        listener?.onEditClicked()
        // The listener is notified before the sheet is dismissed.
        dismiss()
    }

    private fun onDeleteClicked() {
        listener?.onDeleteClicked()
        dismiss()
    }

    companion object {

        fun newInstance(): TaskMenuBottomSheetFragment {
            return TaskMenuBottomSheetFragment()
        }
    }
}
