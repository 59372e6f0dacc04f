/*
 * Builds, in code, a vertical settings form for a notification policy and converts between it and
 * a bitmask plus choice codes held in a Bundle. onCreateView reads the saved state, or the
 * arguments when none was saved, sets each row from its bit or code and returns the form;
 * buildFlags and onSaveInstanceState turn the rows back into the same keys. A block-type row,
 * shown from SDK 29, opens a separate edit activity and takes the chosen value back in
 * onActivityResult. The third choice section exists only when isTargetAtLeast30 holds.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.mode.ui.EditDndBlockNotyWnd;

/**
 * Settings screen whose whole state round-trips through one flags int plus small choice codes.
 * The flags are NotificationManager.Policy's priority categories: 1 reminders, 2 events, 4
 * messages, 8 calls, 16 repeat callers, 32 alarms, 64 media, 128 system, 256 conversations.
 */
public final class DndBlockFragment extends BaseFragment2 implements ListItemViewHolder.ItemEventListener, ListItemViewHolder.OnItemClickListener{
    /**
     * Keys are prefixed with this class's name so they don't clash with other entries in shared
     * arguments or saved state; onCreateView reads them and onSaveInstanceState writes them.
     */
    public static final String KEY_FLAGS = DndBlockFragment.class.getName()+".g";
    public static final String KEY_PRIMARY = DndBlockFragment.class.getName()+".c";
    public static final String KEY_SECONDARY = DndBlockFragment.class.getName()+".m";
    public static final String KEY_BLOCK_TYPE = DndBlockFragment.class.getName()+".s";
    public static final String KEY_TERTIARY = DndBlockFragment.class.getName()+".v";
    /**
     * Matched in onActivityResult to tell the block-type editor's result apart from others.
     */
    private static final int REQ_EDIT_LEVEL = 100;

    /**
     * Each check row maps one-to-one to a single bit of the flags value; see buildFlags.
     */
    public CheckRow hideSwitch;
    public CheckRow ledSwitch;
    public CheckRow badgeSwitch;
    public CheckRow silentSwitch;
    public CheckRow wakeSwitch;
    public CheckRow lockSwitch;
    /**
     * Value exchanged with the block-type edit activity; 0 and values accepted by hasAllFlags pick
     * distinct row titles.
     */
    public int blockType;
    public ChoicePreference2 primaryChoice, secondaryChoice;
    public ChoicePreference2 tertiaryChoice;
    /**
     * Stays null below SDK 29; refreshBlockRow and onItemClick check for that.
     */
    public AdBannerContainer blockRow;

    public DndBlockFragment(){
    }

    /**
     * Picks the block row's title from blockType: one string for 0, another when hasAllFlags
     * accepts the value, a third otherwise; does nothing before the row exists or below SDK 29.
     */
    public final void refreshBlockRow(){
        if(null != blockRow && DeviceChecks.isSdkAtLeast29()) {
            int resId;
            if(0 == blockType){
                resId = 2131886567;
            }else {
                if(NotificationHelper2.FlagSet.hasAllFlags(blockType)){
                    resId = 2131886565;
                }else{
                    resId = 2131886564;
                }
            }
            blockRow.setTitle(getString(resId));
        }
    }

    @Override
    public final void onItemClick(ListItemViewHolder baseView) {
        // Only the block row reacts to clicks; it hands the current blockType to the editor so
        // that screen starts from it.
        if(null != blockRow && baseView == blockRow && DeviceChecks.isSdkAtLeast29()) {
            Intent intent = new Intent(requireContext(), EditDndBlockNotyWnd.class);
            intent.putExtra(EditDndBlockNotyWnd.EXTRA_BLOCK_TYPE, blockType);
            startActivityForResult(intent, REQ_EDIT_LEVEL, null);
        }
    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A canceled result or missing data leaves blockType as it was; an OK result without the
        // extra resets it to 0.
        if(REQ_EDIT_LEVEL == reqCode && DeviceChecks.isSdkAtLeast29() && Activity.RESULT_OK == resultCode
                && null != data){
            blockType = data.getIntExtra(EditDndBlockNotyWnd.EXTRA_BLOCK_TYPE, 0);
            refreshBlockRow();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState){
        // Saved state wins over arguments, so a recreated fragment shows the user's edits rather
        // than the values it was opened with; with neither, every value below is 0.
        Bundle bundle = (null != savedInstanceState) ? savedInstanceState : getArguments();

        int flags = (null == bundle) ? 0 : bundle.getInt(KEY_FLAGS);
        int primary = (null == bundle) ? 0 : bundle.getInt(KEY_PRIMARY);
        final int secondary = (null == bundle) ? 0 : bundle.getInt(KEY_SECONDARY);
        // Set here, before refreshBlockRow runs further down, so the row's first title matches the
        // restored value.
        blockType = (null == bundle) ? 0 : bundle.getInt(KEY_BLOCK_TYPE);
        int tertiary = (null == bundle) ? 0 : bundle.getInt(KEY_TERTIARY);

        final FragmentActivity activity = requireActivity();
        LifecycleOwner owner = getViewLifecycleOwner();
        final LinearLayout container2 = new LinearLayout(activity);
        container2.setOrientation(LinearLayout.VERTICAL);
        container2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View v; TextView title; TextView summary; View divider2;
        // section header
        v = LayoutInflater.from(activity).inflate(2131493018, container2, false);
        title = ViewUtils.requireViewById(v, R.id.title);
        summary = ViewUtils.requireViewById(v, R.id.summary);
        divider2 = ViewUtils.requireViewById(v, R.id.divider3);
        divider2.setVisibility(View.VISIBLE);
        container2.addView(v);
        title.setText(getString(R.string.dnd_calls));
        // The first header hides its divider again right after showing it, while the later headers
        // keep theirs visible.
        divider2.setVisibility(View.GONE);
        primaryChoice = new ChoicePreference2(activity, owner, container2);
        primaryChoice.setText3(getString(2131886181));
        primaryChoice.setEntries(new CharSequence[]{
                activity.getString(2131886657),
                activity.getString(2131886658),
                activity.getString(2131886660),
                activity.getString(2131886659)
        });
        // Of the choices, only this one is given the fragment as listener here; onItemEvent uses
        // it to toggle hideSwitch.
        primaryChoice.listener = this;
        int primaryIndex;
        // Bit 8 clear forces index 3; with it set, codes 0 to 2 select the same index and any
        // other code falls to 3, e.g. flags 8 with code 5 gives index 3. onSaveInstanceState
        // writes index 3 as code 0 with bit 8 cleared, so it comes back as 3.
        if(8 == (flags&8)){
            switch (primary){
                case 0:
                    primaryIndex = 0;
                    break;
                case 1:
                    primaryIndex = 1;
                    break;
                case 2:
                    primaryIndex = 2;
                    break;
                default:
                    primaryIndex = 3;
                    break;
            }
        }else{
            primaryIndex = 3;
        }
        primaryChoice.setIndex(primaryIndex);
        hideSwitch = new CheckRow(activity, owner, container2);
        hideSwitch.setSummary(getString(2131886186));
        // The title string receives the number 15 as its format argument.
        hideSwitch.setTitle(getString(2131887109, 15));
        hideSwitch.setChecked(0 != (flags&16));
        // section header
        v = LayoutInflater.from(activity).inflate(2131493018, container2, false);
        title = ViewUtils.requireViewById(v, R.id.title);
        summary = ViewUtils.requireViewById(v, R.id.summary);
        divider2 = ViewUtils.requireViewById(v, R.id.divider3);
        divider2.setVisibility(View.VISIBLE);
        container2.addView(v);
        title.setText(getString(2131886323));
        secondaryChoice = new ChoicePreference2(activity, owner, container2);
        secondaryChoice.setText3(getString(2131886184));
        secondaryChoice.setEntries(new CharSequence[]{
                activity.getString(2131886657),
                activity.getString(2131886658),
                activity.getString(2131886660),
                activity.getString(2131886659)});
        int secondaryIndex;
        // Same mapping as the primary choice, keyed on bit 4.
        if(4 == (flags&4)){
            switch (secondary){
                case 0:
                    secondaryIndex = 0;
                    break;
                case 1:
                    secondaryIndex = 1;
                    break;
                case 2:
                    secondaryIndex = 2;
                    break;
                default:
                    secondaryIndex = 3;
                    break;
            }
        }else{
            secondaryIndex = 3;
        }
        secondaryChoice.setIndex(secondaryIndex);

        wakeSwitch = new CheckRow(activity, owner, container2);
        wakeSwitch.setSummary(getString(2131886185));
        wakeSwitch.setChecked(0 != (flags&1));
        lockSwitch = new CheckRow(activity, owner, container2);
        lockSwitch.setSummary(getString(2131886182));
        lockSwitch.setChecked(0 != (flags&2));
        // The block row exists only from SDK 29; refreshBlockRow sets its first title from the
        // blockType read above.
        if(DeviceChecks.isSdkAtLeast29()){
            blockRow = new AdBannerContainer(activity, owner, container2);
            blockRow.setText3(getString(2131886569));
            blockRow.setClickListener(this);
            refreshBlockRow();
        }
        // This gate uses isTargetAtLeast30 with the activity, while buildFlags sets bit 256 from
        // isSdkAtLeast30 and counts a null tertiaryChoice as selected, so when only the latter
        // holds the bit is set without this section.
        if(DeviceChecks.isTargetAtLeast30(activity)) {
            v = LayoutInflater.from(activity).inflate(2131493018, container2, false);
            title = ViewUtils.requireViewById(v, R.id.title);
            summary = ViewUtils.requireViewById(v, R.id.summary);
            divider2 = ViewUtils.requireViewById(v, R.id.divider3);
            divider2.setVisibility(View.VISIBLE);
            container2.addView(v);
            title.setText(getString(2131886562));
            tertiaryChoice = new ChoicePreference2(activity, owner, container2);
            tertiaryChoice.setText3(getString(2131886561));
            tertiaryChoice.setEntries(new CharSequence[]{
                    activity.getString(2131886551),
                    activity.getString(2131886563),
                    activity.getString(2131886659)
            });
            int tertiaryIndex;
            // Codes 1 and 2 map to indexes 0 and 1; any other code, or bit 256 clear, selects
            // index 2, which onSaveInstanceState writes back as code 3.
            if(256 == (flags&256)){
                switch (tertiary){
                    case 1:
                        tertiaryIndex = 0;
                        break;
                    case 2:
                        tertiaryIndex = 1;
                        break;
                    default:
                        tertiaryIndex = 2;
                        break;
                }
            }else{
                tertiaryIndex = 2;
            }
            tertiaryChoice.setIndex(tertiaryIndex);
        }
        // section header
        v = LayoutInflater.from(activity).inflate(2131493018, container2, false);
        title = ViewUtils.requireViewById(v, R.id.title);
        summary = ViewUtils.requireViewById(v, R.id.summary);
        divider2 = ViewUtils.requireViewById(v, R.id.divider3);
        divider2.setVisibility(View.VISIBLE);
        container2.addView(v);
        title.setText(getString(2131886648));
        ledSwitch = new CheckRow(activity, owner, container2);
        ledSwitch.setSummary(getString(2131886180));
        ledSwitch.setChecked(0 != (flags&32));
        badgeSwitch = new CheckRow(activity, owner, container2);
        badgeSwitch.setSummary(getString(2131886183));
        badgeSwitch.setChecked(0 != (flags&64));
        silentSwitch = new CheckRow(activity, owner, container2);
        silentSwitch.setSummary(getString(2131886187));
        silentSwitch.setChecked(0 != (flags&128));
        // Applies the restored primary index to hideSwitch once, so the switch starts disabled
        // when index 0 is selected.
        onItemEvent(primaryChoice, primaryChoice.selectedIndex);
        return container2;
    }

    /**
     * Returns 0 before onCreateView has made the rows; the rows used after primaryChoice are made
     * in the same pass, so they exist once it does. E.g. primary index 1, hide checked, secondary
     * index 3, nothing else checked, on SDK 29: 8|16 = 24.
     */
    public final int buildFlags(){
        if(null == primaryChoice) return 0;
        int ret = (3 == primaryChoice.selectedIndex)?0:8;
        if(hideSwitch.checkBox.isChecked()) ret|=16;
        if(3 != secondaryChoice.selectedIndex) ret|=4;
        if(wakeSwitch.checkBox.isChecked()) ret|=1;
        if(lockSwitch.checkBox.isChecked()) ret|=2;
        if(ledSwitch.checkBox.isChecked()) ret|=32;
        if(badgeSwitch.checkBox.isChecked()) ret|=64;
        if(silentSwitch.checkBox.isChecked()) ret|=128;
        if(DeviceChecks.isSdkAtLeast30() && (null == tertiaryChoice || 2 != tertiaryChoice.selectedIndex)) ret|=256;
        return ret;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        // Flags come from the live rows, so the bits saved here agree with the codes saved below
        // when onCreateView restores them.
        outState.putInt(KEY_FLAGS, buildFlags());
        int primary;
        if(null != primaryChoice){
            // Indexes 1 and 2 save as codes 1 and 2; indexes 0 and 3 and a missing choice all save
            // as 0, and the flags bit tells 0 and 3 apart on restore.
            switch (primaryChoice.selectedIndex){
                case 1:
                    primary = 1;
                    break;
                case 2:
                    primary = 2;
                    break;
                default:
                    primary = 0;
                    break;
            }
        }else{
            primary = 0;
        }
        outState.putInt(KEY_PRIMARY, primary);

        int secondary;
        if(null != secondaryChoice){
            switch (secondaryChoice.selectedIndex){
                case 1:
                    secondary = 1;
                    break;
                case 2:
                    secondary = 2;
                    break;
                default:
                    secondary = 0;
                    break;
            }
        }else{
            secondary = 0;
        }
        outState.putInt(KEY_SECONDARY, secondary);
        outState.putInt(KEY_BLOCK_TYPE, blockType);

        int tertiary;
        // Index 0 saves as 1 and index 1 as 2; index 2, a missing section or a failed
        // isTargetAtLeast30 check all save as 3, which restores to index 2.
        if(DeviceChecks.isTargetAtLeast30(requireContext())){
            if(null != tertiaryChoice) {
                switch (tertiaryChoice.selectedIndex) {
                    default:
                        tertiary = 3;
                        break;
                    case 0:
                        tertiary = 1;
                        break;
                    case 1:
                        tertiary = 2;
                        break;
                }
            }else{
                tertiary = 3;
            }
        }else{
            tertiary = 3;
        }
        outState.putInt(KEY_TERTIARY, tertiary);
    }

    @Override
    public final void onTitleEvent(TitledView editor) {
    }

    @Override
    public final void onItemEvent(ListItemViewHolder baseView, int selectedIndex) {
        // hideSwitch is usable only while the primary choice is on some index other than 0.
        if(baseView == primaryChoice){
            hideSwitch.setViewEnabled(0 != selectedIndex);
        }
    }
}
