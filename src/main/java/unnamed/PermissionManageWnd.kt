/*
 * Hosts a PermissionsListFragment and a checkbox row whose state comes from
 * FutureFlagHelper.fetchFlag. onCreate sets the content view, adds the fragment once, wires the
 * row's click listener, then re-fetches the flag on the default context each time the window
 * reaches STARTED and hands the result to applyStatus on the main context. Subclasses and callers
 * fill the shared static permissionItems list through PermissionItemAdder.
 */
package unnamed

import android.graphics.PorterDuff
import com.lorsaza.gphone.ap.R
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import com.lorsaza.gphone.base.widget.blGrayableLinearLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PermissionManageWnd : blBaseGgFrgWnd() {

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so these views must be read from a single thread.
     * requireView needs the content view, so none may be read before setContentView in onCreate.
     */
    val mainLayoutLazy = lazy(LazyThreadSafetyMode.NONE) {
        requireView<blGrayableLinearLayout>(R.id.main_layout)
    }
    val checkBoxLazy = lazy(LazyThreadSafetyMode.NONE) {
        requireView<CheckBox>(R.id.check_box)
    }
    val iconLazy = lazy(LazyThreadSafetyMode.NONE) {
        requireView<ImageView>(R.id.icon)
    }

    final override fun CreateAdManager(): AdContainer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(if (IsMaterialDesign3Theme()) R.layout.collapsable_toolbar else R.layout.base_gab_wnd)
        if (ShowTransparentNavigationBar(requireView(R.id.scroller), null)) {
            com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpace(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(mainLayout))
        }
        SetSupportActionBar(R.id.tool_bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val fragmentMgr = supportFragmentManager
        // Fragments already present in the manager are found by tag, so a window that is recreated
        // does not get a second list fragment.
        if (fragmentMgr.findFragmentByTag(PermissionsListFragment.TAG) !is PermissionsListFragment) {
            val newFragment = PermissionsListFragment()
            val transaction = fragmentMgr.beginTransaction()
            transaction.add(R.id.frame_layout, newFragment, PermissionsListFragment.TAG)
            FragmentTransactions.commitSafelyForResult(this, transaction)
        }
        mainLayout.setOnClickListener(SetupClickListener(this, 1))
        lifecycleScope.launch {
            // The block is cancelled when the window stops and started again on the next start, so
            // the flag is fetched again on every return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                val status = withContext(CoroutineContexts.defaultContext) {
                    FutureFlagHelper.fetchFlag(this@PermissionManageWnd)
                }
                withContext(CoroutineContexts.mainNowContext) {
                    applyStatus(status)
                }
            }
        }
    }

    private fun applyStatus(status: Int) {
        // status 0 and 1 hide the row; 2 shows it unchecked, any other value checked
        if (status == 1 || status == 0) {
            mainLayout.visibility = View.GONE
            return
        }
        mainLayout.visibility = View.VISIBLE
        val checked = status != 2
        mainLayout.isEnabled = true
        checkBoxLazy.value.isEnabled = true
        checkBoxLazy.value.isChecked = checked
        iconLazy.value.setImageResource(if (checked) R.drawable.ic_fluent_checkmark_24_filled else R.drawable.ic_fluent_dismiss_circle_24_filled)
        // For example, status 3 gives checked = true, a checkmark icon and HoloBlue or
        // HoloBlue_Light. Status 2 gives a dismiss icon and Red or Red_Light.
        // ColorRes.isLightTheme decides which variant of each colour is used.
        val blueColorDark = ColorRes.isLightTheme(this)
        val color = resources.getColor(
            if (checked) if (blueColorDark) R.color.HoloBlue else R.color.HoloBlue_Light
            else if (blueColorDark) R.color.Red else R.color.Red_Light, null
        )
        iconLazy.value.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    val mainLayout: blGrayableLinearLayout
        get() = mainLayoutLazy.value

    open fun getPermissionLabel(pi: PermissionItem): String? = null

    data class PermissionItem(
        val permission: String,
        val description: CharSequence,
        val minSdk: Int,
        val maxSdk: Int,
        val optional: Boolean
    )

    object PermissionItemAdder {

        fun addPermissionItem(
            permission: String,
            description: CharSequence,
            minSdk: Int = Int.MIN_VALUE,
            maxSdk: Int = Int.MAX_VALUE,
            isOptional: Boolean = true
        ) {
            // Items are appended without any check for duplicates, and the list has no
            // synchronization.
            permissionItems += PermissionItem(
                permission = permission,
                description = description,
                minSdk = minSdk,
                maxSdk = maxSdk,
                optional = isOptional
            )
        }
    }

    companion object {
        @JvmField
        val permissionItems = arrayListOf<PermissionItem>()
    }
}
