package unnamed

import android.content.Context
import com.lorsaza.gphone.ap.R
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import com.google.android.material.internal.ThemeEnforcement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PermissionsListFragment : PendingSession(), PermissionRequester.PermissionCallbacks {
    companion object {
        @JvmField
        val TAG = PermissionsListFragment::class.java.name
    }

    private var permissionHelper: PermissionRequester? = null
    private lateinit var labels: ArrayMap<String, CharSequence>
    private var awaiting: Boolean = false
    private lateinit var items: ArrayList<PermissionManageWnd.PermissionItem>
    val m_rv: RecyclerView get() = ViewUtils.requireViewById(requireView(), R.id.recycler_view)
    private val m_vEmpty: View get() = ViewUtils.requireViewById(requireView(), R.id.empty_view)
    private val adapter: PermissionsAdapter by lazy { PermissionsAdapter(requireContext()) }

    class PermissionItemHolder internal constructor(itemView: View, listener: PermissionsAdapter) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = ViewUtils.requireViewById<View>(itemView, R.id.title) as TextView
        val summaryView: TextView = ViewUtils.requireViewById<View>(itemView, R.id.summary) as TextView
        val iconView: ImageView = ViewUtils.requireViewById<View>(itemView, R.id.icon) as ImageView
        val actionButton: Button = ViewUtils.requireViewById<View>(itemView, R.id.action_button) as Button

        init {
            itemView.setOnClickListener(listener)
        }
    }

    @MethodIds(255)
    fun OnRequiredPermissionsGranted() {
    }

    override fun onPermissionsGranted(permissions: ArrayList<String?>?) {
        permissionHelper = null
        awaiting = false
    }

    /**
     * The first denial retries once with the first denied permission; a second denial while that
     * retry is pending ends the request.
     */
    override fun onPermissionsDenied(permissions: MutableList<String?>?) {
        if (awaiting) {
            permissionHelper = null
            awaiting = false
            return
        }
        awaiting = true
        // This assumes the denied list is non-null and non-empty.
        permissionHelper?.requestPermission(permissions!![0])
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        adapter.itemCount.takeIf { it > 0 }?.let { adapter.notifyItemRangeChanged(0, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gab_blst_frag, container, false)
    }

    /**
     * Any activity result re-checks the pending request's permissions; this is skipped when no
     * request is pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val permissionHelper = permissionHelper
        if (permissionHelper != null) {
            lifecycleScope.launch(CoroutineContexts.mainNowContext) {
                // On API 26 and above the check waits 800 ms before re-checking the result.
                if (DeviceChecks.isSdkAtLeast26()) delay(800)
                permissionHelper.recheckPermissions(requestCode)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addWhenStarted(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(m_rv))
        val activity = requireActivity()
        activity as PermissionManageWnd
        val items = PermissionManageWnd.permissionItems
        val sdkInt = Build.VERSION.SDK_INT
        this.items = ArrayList<PermissionManageWnd.PermissionItem>().apply {
            for (it in items) {
                // Items outside their minSdk..maxSdk range are hidden, so the list can end up
                // empty on some devices.
                if (sdkInt < it.minSdk || sdkInt > it.maxSdk) continue
                add(it)
            }
        }
        // Labels are keyed by permission name; when two items share a permission, the later
        // description wins.
        labels = ArrayMap<String, CharSequence>().apply {
            for (it in this@PermissionsListFragment.items) {
                put(it.permission, it.description)
            }
        }
        val recyclerView = m_rv
        recyclerView.setHasFixedSize(true)
        val layoutManager = blLinearLayoutManager(RecyclerView.VERTICAL)
        recyclerView.layoutManager = layoutManager
        val dividerItemDecoration = LinearDividerDecoration(activity, layoutManager.orientation)
        dividerItemDecoration.reverseLayout = true
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = adapter
        
        if (this.items.isEmpty()) {
            m_vEmpty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            m_vEmpty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }
    
    inner class PermissionsAdapter internal constructor(private val context: Context) : RecyclerView.Adapter<PermissionItemHolder>(), android.view.View.OnClickListener {
        private val isLightTheme: Boolean = !ThemeUtils.isNightMode(context)
        private val isMaterialTheme: Boolean = ThemeEnforcement.isMaterial3Theme(context)
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        init {
            setHasStableIds(true)
        }

        /**
         * Positions are resolved from the clicked view because the holder is shared and does not
         * store one.
         */
        override fun onClick(v: View?) {
            val recyclerView = m_rv
            val itemView = recyclerView.findContainingItemView(v!!)
            val holder = if (itemView == null) null else recyclerView.getChildViewHolder(itemView)
            val position = if (holder == null) -1 else holder.bindingAdapterPosition
            if (position >= 0) {
                getItem(position)?.let {
                    val context = requireContext()
                    val requestedPermissions = arrayListOf(it.permission)
                    var ll = false
                    // For apps targeting 31 or above, fine location is requested together with
                    // coarse location, and on SDK 31+ location accuracy is switched off.
                    if (DeviceChecks.isTargetAtLeast31(context) && it.permission == android.Manifest.permission.ACCESS_FINE_LOCATION) {
                        requestedPermissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        ll = true
                    }
                    val requester = PermissionRequester.forCaller(this@PermissionsListFragment, 80, false, labels, *requestedPermissions.toTypedArray())
                    if (ll && DeviceChecks.isSdkAtLeast31()) requester.locationAccuracyAllowed = false
                    permissionHelper = requester
                    // A new click resets the retry state, so the first denial of this request is
                    // retried again.
                    awaiting = false
                    requester.requestOrDispatch()
                }
            }
        }

        fun getItem(position: Int): PermissionManageWnd.PermissionItem? {
            return items.getOrNull(position)
        }

        /**
         * Stable ids come from the permission string, so rows keep their identity while the list
         * stays the same; a row without an item gets 0.
         */
        override fun getItemId(position: Int): Long {
            val permission = getItem(position)?.permission
            // Strings of 384 characters or more are hashed directly instead of going through the
            // cache.
            return if (permission == null) 0L else if (permission.length >= 384) TextFormats.StringHashCache.hashString(permission) else TextFormats.StringHashCache.instance.get(permission) as Long
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionItemHolder {
            val layoutResId = if (isMaterialTheme) R.layout.gab_blst_perm_item_m3item else R.layout.gab_blst_perm_item
            val itemView = inflater.inflate(layoutResId, parent, false)
            return PermissionItemHolder(itemView, this)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PermissionItemHolder, position: Int) {
            val item = getItem(position) ?: return
            val context = context
            holder.titleView.text = PermissionUtils.permissionLabel(context, item.permission)
            val additionalText = (getActivity() as? PermissionManageWnd)?.getPermissionLabel(item)
            holder.summaryView.text = item.description.let {
                if (additionalText == null) it
                else "$it\n\n$additionalText"
            }
            // A summary equal to the title is hidden; any other is shown, also on a reused holder.
            holder.summaryView.visibility = if (holder.summaryView.text == holder.titleView.text) View.GONE else View.VISIBLE
            
            val allGranted = PermissionUtils.allGranted(context, item.permission)
            // Background location cannot be requested until at least one of fine or coarse
            // location is granted, so its row stays inactive until then.
            val actionable = !allGranted
                    && !(item.permission == android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    && PermissionUtils.countGranted(context, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0)
            
            holder.itemView.isClickable = actionable
            holder.actionButton.visibility = if (actionable) View.VISIBLE else View.GONE
            
            holder.iconView.setImageResource(if (allGranted) R.drawable.ic_fluent_checkmark_24_filled else R.drawable.ic_fluent_dismiss_circle_24_filled)
            // Granted rows are green; missing rows are red when required and blue-gray when
            // optional, with a different shade per theme.
            val color = context.resources.getColor(if (allGranted) if (isLightTheme) R.color.green_900 else R.color.green_A400 else if (isLightTheme) if (item.optional) R.color.blue_gray_900 else R.color.red_900 else if (item.optional) R.color.blue_gray_A200 else R.color.red_A700, null)
            holder.iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
