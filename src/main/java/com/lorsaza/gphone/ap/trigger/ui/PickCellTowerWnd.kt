/*
 * Shows an activity that lists known cell towers, lets the user filter them by key and returns one
 * chosen key to the caller. CellTowerViewModel gathers towers from three sources into one set. It
 * emits that set, then emits it again with distances once a current location is known.
 * CellTowerListFragment sorts each emission and hands it to CellTowerAdapter, which filters it
 * against the search text and looks up street addresses in the background. Tapping a row copies
 * its key into the search field, and the floating button returns the field's text as the result.
 */
package com.lorsaza.gphone.ap.trigger.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.collection.mutableScatterSetOf
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsaza.gphone.ap.R
import com.lorsaza.gphone.ap.loc.Place
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.ap.srvc.PhoneStateRecv
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AbstractNotyAction
import unnamed.AdActivityHost
import unnamed.AdContainer
import unnamed.BaseDialogFragment
import unnamed.BlPausingController
import unnamed.CellCache
import unnamed.CellInfoCollector
import unnamed.CellInfoData
import unnamed.CellPrefs
import unnamed.CoroutineContexts
import unnamed.DefaultAdManager
import unnamed.DialogFactory
import unnamed.DispatcherSet
import unnamed.FragmentTransactions
import unnamed.HostActivity
import unnamed.PlayLocationClient
import unnamed.WindowRefreshHelper

// A cell's name as the rules compare it: its saved JSON form (as CellTowerConnCond.cellName).
internal fun CellInfoData.getKey(): String = toJson().toString()

class PickCellTowerWnd: HostActivity(), AdActivityHost.InterstitialListener {

    companion object {
        /**
         * Intent key for a String array of keys the caller already picked; the adapter prefixes
         * matching rows with "(V) ".
         */
        @JvmField
        val EXTRA_ACTS = "${PickCellTowerWnd::class.java.name}.acts"

        /**
         * Result key that carries the single chosen key back to the caller.
         */
        @JvmField
        val EXTRA_CELL_TOWERS = "${PickCellTowerWnd::class.java.name}.ct"
    }

    private val viewModel by viewModels<CellTowerViewModel>()
    private val searchField by lazy(LazyThreadSafetyMode.NONE) { requireView<EditText>(R.id.travel_page_fav_qf) }

    override fun CreateAdManager(): AdContainer = DefaultAdManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ttt_ac_ct)
        ShowTransparentNavigationBar(requireView(R.id.ttt_ac_fab), requireView(R.id.ttt_ac_anchor))
        SetSupportActionBar(R.id.ttt_ac_tb)

        val acts = intent.getStringArrayExtra(EXTRA_ACTS)
        // The view model outlives a configuration change, so the set is cleared before it is
        // refilled; otherwise keys from an earlier intent would stay marked.
        viewModel.selectedActs.clear()
        if (acts != null) {
            viewModel.selectedActs.addAll(acts.asList())
        }

        // After recreation the fragment manager already holds the list fragment under its tag, so
        // it is reused; a new one is added only when none is found.
        val fragment = supportFragmentManager.findFragmentByTag(CellTowerListFragment.TAG)
            .let { it as? CellTowerListFragment ?: CellTowerListFragment().apply {
                FragmentTransactions.commitSafelyForResult(this@PickCellTowerWnd, supportFragmentManager
                    .beginTransaction()
                    .add(R.id.feedList, this, CellTowerListFragment.TAG))
            } }
        listFragment = fragment

        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            // Each edit filters by the trimmed text, so surrounding spaces never affect which rows
            // match.
            override fun afterTextChanged(s: Editable?) {
                listFragment.filter?.filter(s.toString().trim())
            }
        })

        requireView<View>(R.id.travel_page_fav_close).setOnClickListener { finish() }
        // The key in the search field goes back to the caller, which treats a blank one as a cancel.
        requireView<View>(R.id.ttt_ac_fab).setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_CELL_TOWERS, searchField.text.toString().trim()))
            finish()
        }
    }

    override fun onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Only the first resume shows the ad and schedules a refresh, so returning to the window
        // does not repeat them.
        if (GetResumeFragmentsCalledCount() == 1) {
            showAd("/Ad/PickCellTower")
            WindowRefreshHelper.scheduleRefresh(this)
        }
    }

    // Registration happens only when the ad becomes active; onDestroy always unregisters.
    override fun setAdActive(active: Boolean) {
        if (active) {
            WindowRefreshHelper.getInstance().register(this)
        }
    }

    override fun getPagePath(): String = "/PickCellTower"

    override fun onAdDismissed() = Unit

    lateinit var listFragment: CellTowerListFragment

    // Fragment that shows the towers sorted by the current sort mode and narrowed by the search
    // text.
    class CellTowerListFragment: AbstractNotyAction() {

        companion object {
            const val TAG = "com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd\$rb"

            const val SORT_MODE_DEFAULT = 0
        }

        val viewModel: CellTowerViewModel by activityViewModels()
        lateinit var adapter: CellTowerAdapter
        var filter: CellTowerAdapter.CellTowerFilter? = null

        /**
         * The adapter's filter is exposed through the filter field so the activity's text watcher
         * can reach it.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            ensureListView()
            requireActivity().setTitle(getString(R.string.ttt_history))
            setListShown(true, true)
            CellTowerAdapter(requireContext(), lifecycle).let {
                adapter = it
                filter = it.itemFilter
                listAdapter = it
            }
            viewModel.cellTowers.observe(viewLifecycleOwner) { towers ->
                adapter.setItems(sortCellTowers(towers))
            }
            // A new sort mode re-sorts the last emitted set without reloading it.
            viewModel.sortMode.observe(viewLifecycleOwner) {
                adapter.setItems(sortCellTowers(viewModel.cellTowers.value))
            }
            // The request key and the "so" bundle key match those SortOrderDialog uses when it
            // sets its result.
            parentFragmentManager.setFragmentResultListener(SortOrderDialog::class.java.name, this) { _, bundle ->
                viewModel.sortMode.value = bundle.getInt("so")
            }
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.ttt_ac_ct, menu)
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.ttt_so -> {
                    // sortMode starts at SORT_MODE_DEFAULT and is only set from an Int, so it is
                    // never null here.
                    val selected = viewModel.sortMode.value!!
                    val wnd = activity
                    if (wnd != null && !blBaseGgFrgWnd.IsWndInvalid(wnd)) {
                        val manager = parentFragmentManager
                        val tag = "com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd\$dao"
                        // A dialog already showing under this tag is left alone, so repeated taps
                        // do not stack copies.
                        if (manager.findFragmentByTag(tag) !is SortOrderDialog) {
                            val dialog = SortOrderDialog()
                            dialog.arguments = bundleOf("so" to selected)
                            dialog.show(manager, tag)
                        }
                    }
                    true
                }
            else -> false
            }
        }

        /**
         * Without this call, onCreateOptionsMenu is never invoked and the sort item does not
         * appear.
         */
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            setHasOptionsMenu(true)
        }

        /**
         * Setting the text fires the activity's TextWatcher, so the list narrows to rows whose key
         * contains the tapped key.
         */
        override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
            val cellTower = adapter.getItem(position)
            (requireActivity() as PickCellTowerWnd).searchField.setText(cellTower.info.getKey())
        }

        /**
         * History towers come first, newest first, then the rest by distance and key. For example,
         * history A at 200 and B at 100, plus others C at 50 m and D at 10 m, give A, B, D, C in
         * ascending mode and C, D, B, A otherwise. A null set yields an empty list.
         */
        fun sortCellTowers(facts: Set<CellTower>?): List<CellTower> {
            // Mode 0 is the first dialog choice; any other value reverses the whole order.
            val asc = viewModel.sortMode.value!! == 0
            return facts?.sortedWith { lhs, rhs ->
                val ret = if (lhs.fromHistory) {
                    if (rhs.fromHistory) {
                        rhs.timestamp.compareTo(lhs.timestamp)
                    } else {
                        -1
                    }
                } else {
                    if (rhs.fromHistory) {
                        1
                    } else {
                        // Equal distances, including two unknown ones at Float.MAX_VALUE, fall
                        // back to a case-insensitive key comparison.
                        lhs.distance.compareTo(rhs.distance).takeIf { it != 0 } ?:
                            lhs.info.getKey().compareTo(rhs.info.getKey(), true)
                    }
                }
                if (asc)
                    ret
                else -ret
            } ?: emptyList<CellTower>()
        }

        /**
         * lock guards visibleItems and allItems, because performFiltering reads them on a worker
         * thread while getView and publishResults run on the main thread.
         */
        inner class CellTowerAdapter(ctx: Context, lifecycle: Lifecycle): BaseAdapter(), Filterable {
            val lock = Any()
            val visibleItems = ArrayList<CellTower>()
            var allItems: List<CellTower>? = null
            private val inflater = LayoutInflater.from(ctx)
            private val labelHelper = PickCellTowerWnd.PlaceLabelHelper(ctx)
            val itemFilter = CellTowerFilter()

            init {
                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) = Unit

                    // Unless the dispatcher queue's force flag is set, pausing marks that queue
                    // enabled.
                    override fun onPause(owner: LifecycleOwner) {
                        val flags = labelHelper.dispatcher.queue
                        if (flags.force) {
                            return
                        }
                        flags.enabled = true
                    }

                    override fun onResume(owner: LifecycleOwner) {
                        labelHelper.resume()
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        labelHelper.pause()
                    }

                    override fun onStart(owner: LifecycleOwner) = Unit

                    override fun onStop(owner: LifecycleOwner) = Unit
                })
            }

            override fun getCount() = synchronized(lock) {
                visibleItems.size
            }

            override fun getFilter(): Filter = itemFilter

            override fun getItem(position: Int) = synchronized(lock) {
                visibleItems[position]
            }

            override fun getItemId(position: Int) = position.toLong()

            /**
             * Rows are recycled, so any lookup still bound to the reused label is cancelled before
             * a new one is queued.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val rv = convertView ?: inflater.inflate(R.layout.ttt_ac_ct_item, parent, false)
                val cellTower = getItem(position)
                // The check uses the same key form the caller passed in EXTRA_ACTS.
                val picked = cellTower.info.getKey() in viewModel.selectedActs
                ViewCompat.requireViewById<TextView>(rv, R.id.exOptMsg).let { textView ->
                    textView.text =
                        "${if (picked) "(V) " else ""}${cellTower.info.getKey()}"
                }

                val locationView = ViewCompat.requireViewById<TextView>(rv, R.id.additionalInfoText)
                val scope = labelHelper.scope
                // cancel a lookup still pending for the recycled view
                val task = locationView.getTag(R.id.tag_deferload) as? Job
                task?.let {
                    if (!it.isCancelled)
                        it.cancel(null)
                    locationView.setTag(R.id.tag_deferload, null)
                }
                PlaceLabelHelper.setPlaceText(locationView, cellTower)
                // a latitude of 500.0 means the tower has no known position
                if (labelHelper.geocoderPresent && !cellTower.selected && 500.0 != cellTower.place.latitude) {
                    // the view may be recycled before the lookup finishes
                    val wr = WeakReference(locationView)
                    // The job is lazy, so it does not start until the drain loop joins it. A job
                    // cancelled before then completes at once when joined.
                    val job = scope.async(labelHelper.dispatcher, CoroutineStart.LAZY) {
                        val place = cellTower.place
                        @Suppress("DEPRECATION")
                        val address = runCatching {
                            labelHelper.geocoder.getFromLocation(place.latitude, place.longitude, 1)
                        }.getOrNull()?.firstOrNull()
                        // Marking the tower selected skips any further lookup for it when the row
                        // is drawn again.
                        if (address != null) {
                            place.setAddress(address.getAddressLine(0))
                            cellTower.selected = true
                        }
                        // The label is updated on the main thread, and only if the view has not
                        // been collected.
                        withContext(Dispatchers.Main) {
                            wr.get()?.let {
                                PlaceLabelHelper.setPlaceText(it, cellTower)
                            }
                        }
                    }
                    // The job is stored on the view so the next getView for this view can cancel
                    // it.
                    wr.get()?.setTag(R.id.tag_deferload, job)
                    // Adding at the front makes the row drawn last the first one looked up.
                    labelHelper.listeners.addFirst(job)
                    scope.launch(CoroutineContexts.mainContext) {
                        // run the queued lookups one by one, newest first
                        while (labelHelper.listeners.isNotEmpty()) {
                            labelHelper.listeners.removeFirst().join()
                        }
                    }
                }
                ViewCompat.requireViewById<TextView>(rv, R.id.dateTime).text = DateUtils.formatDateTime(rv.context, cellTower.timestamp,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME
                            or DateUtils.FORMAT_ABBREV_ALL)

                return rv
            }

            /**
             * The unfiltered snapshot (allItems) is reset to null, so the next filter pass copies it
             * again from the new visible list.
             */
            fun setItems(items: List<CellTower>) {
                // Clearing the visible list and resetting allItems together under the lock keeps
                // the filter from copying a stale snapshot.
                synchronized(lock) {
                    visibleItems.clear()
                    visibleItems += items
                    this.allItems = null
                }
                // Filtering with null publishes the whole new list; the listener is not notified
                // of any earlier search text.
                itemFilter.filter(null)
                notifyDataSetChanged()
            }

            inner class CellTowerFilter : Filter() {
                /**
                 * The first pass after setItems copies visibleItems into allItems, and later
                 * passes filter that saved copy, so narrowing and then widening the query restores
                 * rows.
                 */
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val results = FilterResults()
                    val snapshot = synchronized(lock) {
                        allItems?.toList() ?: visibleItems.toList().also {
                            allItems = it
                        }
                    }
                    if (constraint.isNullOrEmpty()) {
                        results.values = snapshot
                        results.count = snapshot.size
                    } else {
                        // Matching is a case-insensitive substring test: the query "AbC" matches a
                        // key containing "xabcx".
                        val query = constraint.toString().lowercase(Locale.ROOT)
                        val retList = ArrayList<CellTower>()
                        for (item in snapshot) {
                            if (item.info.getKey().lowercase(Locale.ROOT)
                                    .contains(query)
                            ) {
                                retList += item
                            }
                        }
                        results.values = retList
                        results.count = retList.size
                    }
                    return results
                }

                /**
                 * Runs on the main thread. An empty result invalidates the data set instead of
                 * only reporting it changed.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    synchronized(lock) {
                        visibleItems.clear()
                        visibleItems += results.values as List<CellTower>
                    }
                    if (results.count > 0) {
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }
            }
        }
    }

    // Holds one Geocoder per adapter and records whether the platform offers geocoding, so the
    // adapter can skip lookups when it does not.
    class PlaceLabelHelper(ctx: Context): BlPausingController() {
        val geocoder = Geocoder(ctx)
        val geocoderPresent = Geocoder.isPresent()

        companion object {
            // History towers always show the unknown label. Others show their place text, followed
            // by the formatted distance once one has been computed.
            fun setPlaceText(view: TextView, cellTower: CellTower) {
                view.apply {
                    text = if (cellTower.fromHistory) {
                        context.getString(R.string.unknown)
                    } else {
                        cellTower.place.toDisplayString(context, true, false).let { txt ->
                            if (cellTower.distance == Float.MAX_VALUE) {
                                txt
                            } else {
                                "$txt, ${Place.formatDistance(context, cellTower.distance)}"
                            }
                        }
                    }
                }
            }
        }
    }

    // One row of the list. Its position lives in a Place built from the application context, and
    // the place can be given an address later.
    class CellTower(
        val info: CellInfoData,
        @JvmField val fromHistory: Boolean,
        @JvmField val timestamp: Long,
        latitude: Double,
        longitude: Double,
        radius: Int
    ) {
        // 500.0 marks a position that is not known yet
        constructor(info: CellInfoData, fromHistory: Boolean, timestamp: Long):
                this(info, fromHistory, timestamp, 500.0, 500.0, Int.MAX_VALUE)

        /**
         * Set once a geocoded address has been stored, so the row is not looked up again.
         */
        var selected: Boolean = false

        val place = Place(CoreApp.InstanceHolder.getInstance())

        /**
         * Float.MAX_VALUE means no distance has been computed; the label then omits it and the
         * sort puts such towers last in ascending mode.
         */
        @JvmField var distance: Float = Float.MAX_VALUE

        init {
            place.latitude = latitude
            place.longitude = longitude
            place.setRadius(radius)
        }

        /**
         * Equality and hash use only info, so a set holds at most one tower per cell regardless of
         * time, position or flags.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other is CellTower) {
                return info == other.info
            }
            return false
        }

        override fun hashCode() = info.hashCode()
    }

    // Shared by the activity and its fragment through the activity's view model store.
    class CellTowerViewModel() : ViewModel() {
        val sortMode = MutableLiveData<Int>(CellTowerListFragment.SORT_MODE_DEFAULT)
        /**
         * Keys passed in by the caller; getView reads it to mark picked rows.
         */
        val selectedActs: MutableSet<String> = mutableScatterSetOf<String>().asMutableSet()
        /**
         * Runs when first observed. It loads every source off the main thread, emits the merged
         * set, then emits the same set again with positions and distances filled in.
         */
        val cellTowers: LiveData<Set<CellTower>> = liveData {
            val facts = withContext(CoroutineContexts.ioContext) {
                val facts = mutableScatterSetOf<CellTower>().asMutableSet()
                val holder = PhoneStateRecv.instance
                // Every tower from this source gets the one stored timestamp.
                val ts = CellPrefs.getPrefs().getLong(0L, "u")
                holder.ensureLoaded()
                for (info in holder.cells) {
                    val fact = CellTower(info, false, ts)
                    // Removing first makes an equal tower from a later source replace the earlier
                    // one, so the cache overrides the first source and collected cells override
                    // both.
                    facts.remove(fact)
                    facts.add(fact)
                }
                // record.alpha and record.noiseLevel are used as latitude and longitude, and
                // record.retries as the radius.
                for (record in CellCache().cells.asMap().values) {
                    val fact = CellTower(record.source, false, record.updatedAt, record.alpha, record.noiseLevel,
                        record.retries)
                    facts.remove(fact)
                    facts.add(fact)
                }
                // Cells from this source are flagged fromHistory and stamped with the current
                // time.
                for (info in CellInfoCollector.collectCells()) {
                    val fact = CellTower(info, true, System.currentTimeMillis())
                    facts.remove(fact)
                    facts.add(fact)
                }
                facts.also {
                    emit(it)
                }
            }
            // With nothing to measure, no location request is made.
            if (facts.isEmpty()) return@liveData
            // Stops before asking for a location if the builder was cancelled, for example because
            // no observer remained.
            if (coroutineContext[Job]?.isActive == false) return@liveData

            val app = CoreApp.InstanceHolder.getInstance()
            val client = PlayLocationClient(app, DispatcherSet())
            // A null location leaves the first emission as the final one.
            val location = client.awaitCurrentLocation()
            if (location != null) {
                withContext(CoroutineContexts.defaultContext) {
                    facts.forEach {
                        // A tower with no known position takes the device's location and accuracy,
                        // so its distance comes out as 0.
                        if (500.0 == it.place.latitude) {
                            it.place.latitude = location.latitude
                            it.place.longitude = location.longitude
                            it.place.setRadius(location.accuracy.roundToInt())
                        }
                        val results = FloatArray(1)
                        Location.distanceBetween(location.latitude, location.longitude,
                            it.place.latitude, it.place.longitude, results)
                        // distanceBetween writes the distance in meters into the first array
                        // element.
                        it.distance = results[0]
                    }
                    // The same mutable set is emitted again; observers re-sort it and now see the
                    // new distances.
                    emit(facts)
                }
            }
        }
    }

    // Single-choice dialog for the sort mode. Choice 0 is ascending and 1 is descending, and the
    // tapped index is posted as a fragment result under this class's name.
    class SortOrderDialog: BaseDialogFragment() {
        companion object {
            const val DEFAULT_CHOICE = 0
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The fragment passes the current mode under "so", and the dialog preselects it.
            val selected = requireArguments().getInt("so", CellTowerListFragment.SORT_MODE_DEFAULT)
            val items = arrayOf<String>(getString(R.string.ttt_asc), getString(R.string.ttt_desc))

            return DialogFactory.createDialogBuilder(requireContext())
                .setTitle(R.string.ttt_so)
                .setSingleChoiceItems(items, selected) { dialog, which ->
                    parentFragmentManager.setFragmentResult(SortOrderDialog::class.java.name,
                        bundleOf("so" to which))
                    dialog.dismiss()
                }.create()
        }
    }
}
