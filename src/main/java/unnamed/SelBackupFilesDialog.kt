/*
 * Shows a dialog that lists the backup files found in local storage. A view model loads the list
 * once on the IO dispatcher through a liveData builder. The dialog observes that data, replaces
 * the single loading row in its shared adapter and enables the buttons. The adapter is built in
 * onCreate, which runs before onCreateDialog hands it to the dialog builder. A helper reports that
 * no files were found, as a snackbar or, without an activity, as a toast.
 */
package unnamed

import android.app.Dialog
import com.lorsaza.gphone.ap.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.android.material.snackbar.Snackbar
import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc
import com.lorsaza.gphone.ap.main.CoreApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelBackupFilesDialog : BaseDialogFragment2() {
    companion object {
        const val NO_POSITION = 0
    }

    class BackupFilesViewModel: ViewModel() {
        val filesLiveData = liveData {
            // A null result from listBackupFiles becomes an empty list, so the observer always
            // gets a non-null list.
            val list = withContext(Dispatchers.IO) {
                LocalStorageBackupAgentSrvc.listBackupFiles(CoreApp.InstanceHolder.getInstance()) as Array<MediaSource>?
            }?.asList() ?: ArrayList<MediaSource>()
            emit(list)
        }
    }

    class SelectableListAdapter(context: Context, resource: Int, textViewResourceId: Int, objects: List<CharSequence>)
        : ArrayAdapter<CharSequence>(context, resource, textViewResourceId, objects) {
        /**
         * Rows are clickable only while this is true. It starts false, so the loading placeholder
         * cannot be picked.
         */
        var enabled = false

        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isEnabled(position: Int): Boolean {
            return enabled
        }
    }

    private var buttonsEnabled = false
    private var adapter: SelectableListAdapter? = null
    @JvmField
    var selectedIndex = NO_POSITION - 1

    val viewModel: BackupFilesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = SelectableListAdapter(requireContext(), android.R.layout.simple_list_item_1, android.R.id.text1,
                                        mutableListOf<CharSequence>(getString(R.string.em_loading))).apply { enabled = false }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observes with this dialog's lifecycle, so the observer is removed when the dialog is
        // destroyed.
        viewModel.filesLiveData.observe(this,
                                        Observer {
                                            // Only display names go into the adapter, so each
                                            // row's position is the link back to its file.
                                            val fileStrings = ArrayList<CharSequence>(it.size)
                                            for (fileName in it) {
                                                fileStrings.add(fileName.displayName)
                                            }

                                            buttonsEnabled = true
                                            updateButtonState()

                                            selectedIndex = 0
                                            // Rows become clickable only with more than one file.
                                            // With three files, three rows can be clicked. With
                                            // one file, the row stays disabled and index 0 is
                                            // kept.
                                            adapter = adapter?.apply { enabled = it.size > 1; clear(); addAll(fileStrings) }
                                        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The adapter must already exist here, because onCreate runs before this method.
        return DialogFactory.createDialogBuilder(requireContext()).setTitle(R.string.sel_backup_files_title)
            .setAdapter(adapter, BackupRestoreClickListener(this))
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create()
    }

    override fun onResume() {
        super.onResume()
        updateButtonState()
    }

    /**
     * Safe calls let this run while the buttons are still null. The positive button is hidden in
     * every case, and only the enabled state follows buttonsEnabled.
     */
    fun updateButtonState() {
        if (!buttonsEnabled) {
            positiveButton?.isEnabled = false
            negativeButton?.isEnabled = false
        } else {
            positiveButton?.isEnabled = true
            negativeButton?.isEnabled = true
        }

        positiveButton?.visibility = View.GONE
        negativeButton?.visibility = View.VISIBLE
    }

    object MessageHelper {
        @JvmStatic
        fun show(activity: FragmentActivity?) {
            // With no activity, the toast is shown through the application instance instead.
            if (activity != null) {
                val txt = activity.getText(R.string.no_files_found)
                activity.findViewById<View>(android.R.id.content)?.let {
                    Snackbar.make(it, txt, Snackbar.LENGTH_LONG).show()
                }
            } else {
                SolarUtils.showToastRes(CoreApp.InstanceHolder.getInstance(), R.string.no_files_found, Toast.LENGTH_LONG)
            }
        }
    }
}
