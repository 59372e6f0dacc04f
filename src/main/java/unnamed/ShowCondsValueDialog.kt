/*
 * Shows a rule's name as the dialog title and then swaps in the rule's evaluated value once it is
 * computed. The rule id travels in the arguments bundle to the view model factory, whose LiveData
 * evaluates the rule on a background dispatcher and feeds the AlertDialog's message.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowCondsValueDialog : BaseDialogFragment2() {
	/**
	 * The factory reads arguments lazily, so they must be set before onCreate first touches the
	 * view model.
	 */
	private val viewModel: EvalViewModel by viewModels { EvalViewModelFactory(requireArguments().getLong(ARG_RID, 0L)) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		runCatching { showsDialog = true }
		// viewLifecycleOwner throws while no view exists, so the fragment itself observes then.
		viewModel.messageData.observe(if (view == null) this else viewLifecycleOwner) { (dialog as? AlertDialog)?.setMessage(it) }
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val act = requireContext()
		val rule = RuleManager.Holder.INSTANCE.getRuleById(arguments?.getLong(ARG_RID, 0L) ?: 0L)

		return DialogFactory.createDialogBuilder(act).run {
			setTitle(rule?.name)
			setMessage(rule?.let { getString(2131886373) })
			setPositiveButton(2131886269, null)
			create()
		}
	}

	class EvalViewModel(val rid: Long) : ViewModel() {
		val messageData = liveData {
			emit(when (val rid = rid) {
				// Both a missing id (0) and an unknown rule emit an empty message.
				0L -> ""
				else -> RuleManager.Holder.INSTANCE.getRuleById(rid)?.let { rule ->
					withContext(Dispatchers.Default) { rule.evaluatedValueMessage() }
				} ?: ""
			})
		}
	}

	class EvalViewModelFactory(private val rid: Long) : ViewModelProvider.Factory {
		override fun <T : ViewModel> create(modelClass: Class<T>) = EvalViewModel(rid) as T
	}

	companion object {
		private val ARG_RID = "${ShowCondsValueDialog::class.java.name}.rid"
		val TAG: String = ShowCondsValueDialog::class.java.name

		/**
		 * Gives null for a duplicate tag or an invalid window, otherwise an instance the caller
		 * still has to show.
		 */
		fun show(mgr: FragmentManager, activity: FragmentActivity?, rid: Long): ShowCondsValueDialog? = when {
			mgr.findFragmentByTag(TAG) != null -> null
			blBaseGgFrgWnd.IsWndInvalid(activity) -> null
			else -> ShowCondsValueDialog().apply { arguments = bundleOf(ARG_RID to rid) }
		}
	}
}
