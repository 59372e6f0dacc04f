/*
 * Builds a form for editing the intent described by a ConfigAction obtained lazily through
 * viewModelLazy: name, an action picked from a list or typed, data, MIME type, key/value extras
 * shown as chips, an activity-or-receiver target type, a picked package summary, a class name,
 * flags and categories. The constructor filters the IntentTable name/value lists by
 * Build.VERSION.SDK_INT once, and both onCreateView and onPause index into those filtered lists,
 * so a picker position only means something against the same filtered list. onCreateView copies
 * the config into the widgets and into chipEntries, detailText and titleText. Spinner, picker and
 * dialog callbacks keep that working state current, and onPause writes it all back into the same
 * ConfigAction.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ScatterSetKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * Settings screen that edits a {@link ConfigAction}: title, action, text fields,
 * key/value chips, mode, picked target summary, flags and categories.
 */
public final class EmergencySettingsFragment extends BaseFragment2 implements ListItemViewHolder.ItemEventListener, PickAppsOptionFragment.OnAppsPickedListener, KeyValueEditDialog.OnKeyValueSavedListener {

    /**
     * Supplies, through getViewModel, the ConfigAction that onCreateView reads from and onPause
     * writes to.
     */
    public final LazyValue viewModelLazy;

    /**
     * The cast is unchecked, so a value of any other type throws ClassCastException at the first
     * read.
     */
    public final ConfigAction getViewModel() {
        return (ConfigAction) viewModelLazy.getValue();
    }
    /**
     * Its text becomes the stored action only while actionSpinner sits at index 1; at other
     * indexes onItemEvent fills it with the predefined value instead.
     */
    public EditTextField callIntentField;     // custom action, enabled only for the "custom" entry
    /**
     * Its trimmed text is saved into cfg.mimeType in onPause.
     */
    public EditTextField callLogUriField;
    /**
     * Its trimmed text is saved into cfg.data in onPause.
     */
    public EditTextField phoneNumberField;
    /**
     * Its selected positions index visibleActionValues.
     */
    public MultiChoicePicker contactChoiceList;   // category picker
    /**
     * Its trimmed text is saved into cfg.className in onPause.
     */
    public EditTextField receiverField;
    /**
     * Chip views here are kept in the same order as chipEntries, so one position names both an
     * entry and its chip in onSaved.
     */
    public ChipPicker chipGroup;
    /**
     * Its selected positions index visibleCallValues or visibleSmsValues, depending on
     * getSelectedMode.
     */
    public MultiChoicePicker categoryChoiceList;  // flag picker, items depend on the mode
    /**
     * Index 0 is the activity target and index 1 the receiver target; getSelectedMode turns these
     * into the stored values 1 and 2.
     */
    public ChoicePreference2 modeSpinner;
    /**
     * Its trimmed text is saved into cfg.label in onPause.
     */
    public EditTextField titleField;
    /**
     * Its positions line up with both visibleTitles and visibleLabels, because both lists are
     * built with the same API test.
     */
    public ChoicePreference2 actionSpinner;

    /**
     * Clicks go to a TaskDialogHandler, and updateSummary sets the text it shows.
     */
    public AdBannerContainer toggleSwitch;      // shows the picked target summary

    /** Summary parts shown under toggleSwitch. */
    public String detailText, titleText;

    /**
     * Each name/value pair below stays index-aligned because both of its loops apply the same test
     * to the same IntentTable index.
     */
    public final String[] visibleTitles;  // action names visible for current API
    public final ArrayList visibleLabels;   // action values visible for current API
    public final String[] visibleCallItems;    // flag names for mode 1 (api-filtered)
    public final ArrayList visibleCallValues;    // flag values for mode 1 (api-filtered)
    public final String[] visibleSmsItems;     // flag names for mode 2 (api-filtered)
    public final ArrayList visibleSmsValues;     // flag values for mode 2 (api-filtered)
    public final String[] visibleActionItems;  // category names visible for current API
    public final ArrayList visibleActionValues; // category values visible for current API
    /** Chip entries being edited; copied back into the config in saveState. */
    public final ArrayList chipEntries;

    /**
     * Fills the eight visible lists once per instance. Each pair walks a name list and a value
     * list with a shared index into IntentTable's API tables, so the results line up only when
     * those tables have equal lengths.
     */
    public EmergencySettingsFragment() {
        viewModelLazy = new LazyValue<>(new ConfigActionProvider(this));
        detailText = "";
        titleText = "";
        chipEntries = new ArrayList();
        // A fragment is constructed before it is attached, so requireContext cannot be used here
        // and the application instance supplies the strings.
        Context ctx = CoreApp.InstanceHolder.getInstance();
        // This is IntentTable's own list, changed in place, so any later reader of
        // IntentTable.actionNames also sees these resource labels.
        ArrayList actionNames = IntentTable.actionNames;
        // The first two entries take their labels from resources.
        actionNames.set(0, ctx.getString(R.string.msg_no));
        actionNames.set(1, ctx.getString(R.string.custom));

        int api = Build.VERSION.SDK_INT;
        ArrayList availableActionNames = new ArrayList();
        int index = 0;
        for (Object name : actionNames) {
            // An action is kept when min <= api <= max; for example, with api 30 an entry ranged
            // 26..33 is kept and one ranged 21..28 is dropped.
            if (((Number) IntentTable.actionMinApi.get(index)).intValue() <= api
                    && ((Number) IntentTable.actionMaxApi.get(index)).intValue() >= api) {
                availableActionNames.add((String) name);
            }
            index++;
        }
        visibleTitles = (String[]) availableActionNames.toArray(new String[0]);

        // The value pass repeats the exact test of the name pass, so visibleLabels.get(i) is the
        // value for visibleTitles[i].
        api = Build.VERSION.SDK_INT;
        ArrayList availableActionValues = new ArrayList();
        index = 0;
        for (Object value : IntentTable.actionValues) {
            if (((Number) IntentTable.actionMinApi.get(index)).intValue() <= api
                    && ((Number) IntentTable.actionMaxApi.get(index)).intValue() >= api) {
                availableActionValues.add((String) value);
            }
            index++;
        }
        visibleLabels = availableActionValues;

        // Flags: bit 1 of the mode mask marks mode 1, bit 2 marks mode 2.
        api = Build.VERSION.SDK_INT;
        ArrayList callNames = new ArrayList();
        index = 0;
        for (Object name : IntentTable.flagNames) {
            // Flags have no upper API bound. A flag of kind 3 sets both bits and so appears in
            // both mode lists, since 3 & 1 = 1 and 3 & 2 = 2.
            if (((Number) IntentTable.flagMinApi.get(index)).intValue() <= api
                    && (((Number) IntentTable.flagKind.get(index)).intValue() & 1) != 0) {
                callNames.add((String) name);
            }
            index++;
        }
        visibleCallItems = (String[]) callNames.toArray(new String[0]);

        api = Build.VERSION.SDK_INT;
        ArrayList callValues = new ArrayList();
        index = 0;
        for (Object value : IntentTable.flagValues) {
            // Boxed as Integer so that onPause and onCreateView can read it back through Number.
            int flagValue = ((Number) value).intValue();
            if (((Number) IntentTable.flagMinApi.get(index)).intValue() <= api
                    && (((Number) IntentTable.flagKind.get(index)).intValue() & 1) != 0) {
                callValues.add(Integer.valueOf(flagValue));
            }
            index++;
        }
        visibleCallValues = callValues;

        api = Build.VERSION.SDK_INT;
        ArrayList smsNames = new ArrayList();
        index = 0;
        for (Object name : IntentTable.flagNames) {
            if (((Number) IntentTable.flagMinApi.get(index)).intValue() <= api
                    && (((Number) IntentTable.flagKind.get(index)).intValue() & 2) != 0) {
                smsNames.add((String) name);
            }
            index++;
        }
        visibleSmsItems = (String[]) smsNames.toArray(new String[0]);

        api = Build.VERSION.SDK_INT;
        ArrayList smsValues = new ArrayList();
        index = 0;
        for (Object value : IntentTable.flagValues) {
            int flagValue = ((Number) value).intValue();
            if (((Number) IntentTable.flagMinApi.get(index)).intValue() <= api
                    && (((Number) IntentTable.flagKind.get(index)).intValue() & 2) != 0) {
                smsValues.add(Integer.valueOf(flagValue));
            }
            index++;
        }
        visibleSmsValues = smsValues;

        api = Build.VERSION.SDK_INT;
        ArrayList categoryNames = new ArrayList();
        index = 0;
        for (Object name : IntentTable.categoryNames) {
            // Categories only have a minimum API and no kind filter, so the category list does not
            // change with the mode.
            if (((Number) IntentTable.categoryMinApi.get(index)).intValue() <= api) {
                categoryNames.add((String) name);
            }
            index++;
        }
        visibleActionItems = (String[]) categoryNames.toArray(new String[0]);

        api = Build.VERSION.SDK_INT;
        ArrayList categoryValues = new ArrayList();
        index = 0;
        for (Object value : IntentTable.categoryValues) {
            if (((Number) IntentTable.categoryMinApi.get(index)).intValue() <= api) {
                categoryValues.add((String) value);
            }
            index++;
        }
        visibleActionValues = categoryValues;
    }

    // -------------------------------------------------------------------------
    // Chip label formatter
    // -------------------------------------------------------------------------

    /** Format a "key:value" label for a chip, ellipsizing both parts. */
    public static void setChipLabel(Chip chip, String key, String value) {
        // Key and value are ellipsized separately with the same limit of 16 and then joined with a
        // colon, so a long key does not use up the value's share.
        chip.setText(TextFormats.ellipsize(16, key) + ":"
                + TextFormats.ellipsize(16, value));
    }

    // -------------------------------------------------------------------------
    // Mode helpers
    // -------------------------------------------------------------------------

    /**
     * Translate the mode spinner index to the stored mode: index 1 gives 2, anything else gives 1.
     */
    public final int getSelectedMode() {
        // Index 0 gives 1, index 1 gives 2, and any other index, including a negative one, falls
        // back to 1. onCreateView applies the reverse mapping.
        ChoicePreference2 spinner = this.modeSpinner;
        int index = spinner.selectedIndex;
        if (index != 0) {
         return (index == 1) ? 2 : 1;
        } else {
            return 1;
        }
    }

    // -------------------------------------------------------------------------
    // Spinner selection listener
    // -------------------------------------------------------------------------

    @Override
    public final void onItemEvent(ListItemViewHolder viewHolder, int index) {

        // The custom text field is editable only at index 1, and its text is refreshed on each
        // selection: index 0 clears it, index 1 restores the saved action, and other indexes show
        // the value from visibleLabels. At indexes other than 1 the field therefore shows what
        // onPause would store.
        if (viewHolder == actionSpinner) {
            EditTextField field2 = callIntentField;
            field2.setViewEnabled(index == 1);
            String currentValue = "";
            if (index != 0) {
                if (index != 1) {
                    // A negative index leaves the field empty, because get(-1) would throw.
                    if (index >= 0) {
                        currentValue = (String) visibleLabels.get(index);
                    }
                } else {
                    // This reads the config, not the field, so text typed before switching away is
                    // replaced by the last saved action.
                    currentValue = getViewModel().action;
                }
            }
            field2.setText(currentValue);
            return;
        }

        // Mode spinner: switch the flag picker's items and clear its selection.
        if (viewHolder == modeSpinner) {
            // The selection is cleared because the same position in the other list names a
            // different flag; position 0 of visibleCallItems need not be the flag at position 0 of
            // visibleSmsItems.
            MultiChoicePicker picker = categoryChoiceList;
            String[] items = getSelectedMode() == 1
                    ? visibleCallItems
                    : visibleSmsItems;
            // The cast holds because a String[] is also a CharSequence[] under array covariance.
            picker.items = (CharSequence[]) items;
            picker.applySelection(null);
            picker.applySelection(null);
        }
    }

    // -------------------------------------------------------------------------
    // App picker callbacks
    // -------------------------------------------------------------------------

    @Override
    public final void onTitleEvent(TitledView titledView) {
    }

    /**
     * Both parts are kept in fields so that onPause can store detailText as packageName and
     * titleText as extraName, and the summary line is redrawn at once.
     */
    @Override
    public final void onAppsPicked(String detailText, String titleText) {
        this.detailText = detailText;
        this.titleText = titleText;
        updateSummary();
    }

    // -------------------------------------------------------------------------
    // Key/value chip callback
    // -------------------------------------------------------------------------

    @Override
    public final void onSaved(int index, String key, String value, int flags, boolean isModified) {
        // A negative index adds a new entry, appended to chipEntries and chipGroup together. For
        // an existing index, a true isModified removes the entry and its chip; otherwise the entry
        // is replaced only if key, value or type differ, and its chip is relabelled in place. Both
        // lists change in step, so positions stay aligned.
        ArrayList chips = this.chipEntries;
        if (index >= 0) {
            if (isModified) {
                chips.remove(index);

                ChipPicker picker1 = this.chipGroup;
                ArrayList views = picker1.chips;
                // Removes the chip at the same position from both the picker's list and its view
                // group, then detaches the click listener from the removed chip.
                if (index >= 0 && index < views.size()) {
                    Chip chip = (Chip) views.remove(index);
                    picker1.chipGroup.removeViewAt(index);
                    chip.setOnClickListener(null);
                }
            } else {
                // Comparing first skips an unchanged entry; for example, saving key "a", value "1"
                // and type 0 over an identical entry does nothing.
                ConfigAction.SendIntentExtra entry = (ConfigAction.SendIntentExtra) chips.get(index);
                if (!ValueUtils.equalsNullSafe(entry.key, key)
                        || !ValueUtils.equalsNullSafe(entry.value, value)
                        || entry.type != flags) {

                    chips.remove(index);
                    // Entries in chipEntries are the same objects held in cfg.extras, copied by
                    // reference in onCreateView. Replacing the entry instead of changing it leaves
                    // cfg.extras untouched until onPause.
                    ConfigAction.SendIntentExtra entry2 = new ConfigAction.SendIntentExtra(flags, key, value);
                    chips.add(index, entry2);

                    ArrayList chipViews = chipGroup.chips;
                    Chip chipView = null;
                    if (index >= 0 && index < chipViews.size()) chipView = (Chip) chipViews.get(index);
                    if (chipView != null) setChipLabel(chipView, key, value);
                }
            }
        } else {
            ConfigAction.SendIntentExtra newEntry = new ConfigAction.SendIntentExtra(flags, key, value);
            chips.add(newEntry);

            // requireContext throws IllegalStateException if the fragment is not attached when
            // this callback arrives.
            Chip newChip = new Chip(requireContext(), null);
            setChipLabel(newChip, key, value);

            ChipPicker picker = chipGroup;
            // Follows the same add sequence as onCreateView (list, view group, then the picker as
            // click listener), so the new chip opens its entry like the existing ones.
            if (picker.chips.add(newChip)) {
                picker.chipGroup.addView(newChip);
                newChip.setOnClickListener(picker);
                picker.chips.size();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Summary update
    // -------------------------------------------------------------------------

    public final void updateSummary() {
        // An empty detailText shows the single_picker placeholder. Otherwise title and detail are
        // stacked on two lines; for example, "T" and "D" give "T\nD".
        String summary;
        if (detailText.length() == 0) {
            summary = getString(R.string.single_picker);
        } else {
            summary = titleText + "\n" + detailText;
        }

        ListItemViewHolder summaryView = toggleSwitch;
        summaryView.setTitle(summary);
    }

    // -------------------------------------------------------------------------
    // saveState
    // -------------------------------------------------------------------------

    /** Writes the edited values back into the action when the editor pauses. */
    @Override
    public final void onPause() {
        // Runs on every pause, not only on leaving, so cfg matches the form after any pause. It
        // needs onCreateView to have run, since every widget field is read. All values are
        // collected from the widgets first and assigned to cfg together further down.
        ConfigAction cfg = getViewModel();

        // Title
        EditTextField field = titleField;
        // Text fields are trimmed before storing, so "  x " is saved as "x".
        String title = StringsKt.trim((CharSequence) field.getText()).toString();

        // Action: index 0 stores "", index 1 stores the custom text field,
        // any other index stores the predefined action value.
        int actionIndex = actionSpinner.selectedIndex;
        String action = switch (actionIndex) {
            case 0   -> "";
            case 1   -> StringsKt.trim((CharSequence) callIntentField.getText()).toString();
            // Position n stores visibleLabels.get(n); for example, position 2 stores the third
            // value in the filtered list.
            default  -> (String) visibleLabels.get(actionIndex);
        };

        EditTextField phoneField = phoneNumberField;
        String phoneNumber = StringsKt.trim((CharSequence) phoneField.getText()).toString();

        EditTextField logField = callLogUriField;
        String callLogUri = StringsKt.trim((CharSequence) logField.getText()).toString();

        // Mode.
        int mode = getSelectedMode();

        // Picked target and receiver.
        String detail = detailText;
        String titleText2 = titleText;
        EditTextField receiverField2 = receiverField;
        String receiver = StringsKt.trim((CharSequence) receiverField2.getText()).toString();

        // Categories: map the selected picker indices to their values.
        Set actionsSet = ScatterSetKt.mutableScatterSetOf().asMutableSet();
        MultiChoicePicker picker = contactChoiceList;
        for (Integer id : picker.getSelectedIds()) {
            // Picker positions index visibleActionValues, which has the same order as the
            // visibleActionItems shown in the picker.
            actionsSet.add(visibleActionValues.get(id));
        }

        // Intent flags: OR all selected flag values from the list picker.
        ArrayList names = getSelectedMode() == 1 ? visibleCallValues : visibleSmsValues;
        int flagCount = names.size();
        int combinedFlags = 0;
        MultiChoicePicker catPickerList = categoryChoiceList;
        for (Integer id : catPickerList.getSelectedIds()) {
            int flagIdx = id.intValue();
            // Positions outside the value list are skipped so they cannot throw. For example, with
            // values 0x1 and 0x4 selected, combinedFlags becomes 0x5.
            if (flagIdx >= 0 && flagIdx < flagCount) {
                int flagIntVal = ((Number) names.get(id)).intValue();
                combinedFlags |= flagIntVal;
            }
        }

        // Assigned together here, after every widget has been read.
        cfg.label = title;
        cfg.action = action;
        cfg.data = phoneNumber;
        cfg.mimeType = callLogUri;
        cfg.targetType = mode;
        cfg.packageName = detail;
        cfg.extraName = titleText2;
        cfg.className = receiver;

        // Copy the edited chip list into the config.
        cfg.extras.clear();
        cfg.extras.addAll(chipEntries);
        cfg.categories.clear();
        cfg.categories.addAll(actionsSet);
        // A mode change clears the flag picker, so flags from the other mode are not carried into
        // this value.
        cfg.flags = combinedFlags;
        // ConfigActionWnd marks the profile dirty when it stops.
        super.onPause();
    }

    // -------------------------------------------------------------------------
    // onCreateView
    // -------------------------------------------------------------------------
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each widget is built from the config values, and a reference is kept in a field that
        // onItemEvent, onSaved and onPause read later; those fields are null until this method has
        // run.
        FragmentActivity context = requireActivity();
        LifecycleOwner owner = getViewLifecycleOwner();

        FocusableLinearLayout layout = new FocusableLinearLayout(context);

        // --- Title ---
        EditTextField field = new EditTextField(context, owner, layout);
        field.setTitle(getString(R.string.name));
        field.setMaxLength(64);
        field.setText(getViewModel().label);
        titleField = field;

        // attachToRoot is false, so the inflated view takes layout params from layout but is added
        // only by this addView call.
        layout.addView(LayoutInflater.from(context).inflate(R.layout.layout_bundle_edittext_span, layout, false));

        // --- Action spinner ---
        ChoicePreference2 spinner = new ChoicePreference2(context, owner, layout);
        spinner.setText3(getString(R.string.action_name));
        spinner.setEntries((CharSequence[]) visibleTitles);

        // Empty action selects index 0, an unknown action selects the custom entry.
        String savedAction = getViewModel().action;
        // A saved action missing from visibleLabels, whether typed by hand or unavailable at this
        // API level, gives indexOf -1. That becomes 1, the custom entry, and the custom field then
        // shows the saved text.
        int actionSpinnerIndex = savedAction.length() == 0 ? 0
                : visibleLabels.indexOf(savedAction);
        if (actionSpinnerIndex < 0) actionSpinnerIndex = 1;
        spinner.setIndex(actionSpinnerIndex);
        actionSpinner = spinner;

        // --- Custom action field (enabled only when the custom entry is selected) ---
        EditTextField intentField = new EditTextField(context, owner, layout);
        intentField.setTitle(getString(R.string.action_name));
        intentField.setMaxLength(256);
        intentField.setHintText("android.intent.action.CALL");
        // Always filled with the saved action, but onItemEvent below overwrites it for indexes
        // other than 1.
        intentField.setText(getViewModel().action);
        callIntentField = intentField;

        // Set listener and apply the initial state of the custom action field.
        ChoicePreference2 actionPickerView = actionSpinner;
        actionPickerView.listener = EmergencySettingsFragment.this;
        // The listener is attached after setIndex, so this direct call is what applies the enabled
        // state and text for the initial index.
        onItemEvent(actionPickerView, actionPickerView.selectedIndex);

        // Section header titled with intent_data; requireViewById throws if the layout lacks any
        // of the three ids.
        View layoutView2 = LayoutInflater.from(context).inflate(R.layout.layout_bundle_split, layout, false);
        TextView textView3 = (TextView) ViewUtils.requireViewById(layoutView2, R.id.text1);
        TextView tv = (TextView) ViewUtils.requireViewById(layoutView2, R.id.caption);
        View view = ViewUtils.requireViewById(layoutView2, R.id.checkbox);
        view.setVisibility(View.VISIBLE);
        layout.addView(layoutView2);
        textView3.setText(getString(R.string.intent_data));
        view.setVisibility(View.VISIBLE);

        EditTextField field5 = new EditTextField(context, owner, layout);
        field5.setTitle(getString(R.string.intent_data));
        field5.setMaxLength(256);
        field5.setHintText("tel:9999999999");
        field5.setText(getViewModel().data);
        phoneNumberField = field5;

        EditTextField field6 = new EditTextField(context, owner, layout);
        field6.setTitle(getString(R.string.intent_mime_type));
        field6.setMaxLength(256);
        field6.setHintText("vnd.android.cursor.dir/calls");
        field6.setText(getViewModel().mimeType);
        callLogUriField = field6;

        // --- Key/value chips ---
        // Restore saved chip entries from the viewModel.
        ArrayList configChips = getViewModel().extras;
        // chipEntries is refilled from the config each time the view is created, so the saved
        // extras replace any edits held only in chipEntries.
        ArrayList chips = this.chipEntries;
        chips.clear();
        chips.addAll(configChips);

        ChipPicker contactPicker = new ChipPicker(context, owner, layout);
        contactPicker.setTitleText(getString(R.string.intent_extras));
        int chipCount = chips.size();
        int chipIdx = 0;
        ArrayList repChips = contactPicker.chips;
        // One Chip per entry in entry order, so chip position i labels chipEntries.get(i).
        for (; chipIdx < chipCount; chipIdx++) {
            ConfigAction.SendIntentExtra entry = (ConfigAction.SendIntentExtra) chips.get(chipIdx);
            Chip chip = new Chip(context, null);
            setChipLabel(chip, entry.key, entry.value);
            if (repChips.add(chip)) {
                contactPicker.chipGroup.addView(chip);
                chip.setOnClickListener(contactPicker);
                repChips.size();
            }
        }
        // Both the click listener and the chip listener wrap this fragment, while taps on a chip
        // go to the picker itself, which is each chip's click listener.
        contactPicker.setClickListener(new TargetedChangeListener(EmergencySettingsFragment.this));
        contactPicker.listener = new ChipListener(EmergencySettingsFragment.this);
        int chipViewCount = repChips.size();
        // Sets the picker again as click listener on every chip, after the listeners above are
        // installed.
        for (int i = 0; i < chipViewCount; i++) {
            ((Chip) repChips.get(i)).setOnClickListener(contactPicker);
        }
        chipGroup = contactPicker;

        LayoutInflater infl3 = LayoutInflater.from(context);
        int layoutId1 = R.layout.layout_bundle_split;
        View layoutView = infl3.inflate(layoutId1, layout, false);
        TextView text = (TextView) ViewUtils.requireViewById(layoutView, R.id.text1);
        TextView view2 = (TextView) ViewUtils.requireViewById(layoutView, R.id.caption);
        int carCheckbox = R.id.checkbox;
        View checkboxView1 = ViewUtils.requireViewById(layoutView, carCheckbox);
        checkboxView1.setVisibility(View.VISIBLE);
        layout.addView(layoutView);
        text.setText(getString(R.string.intent_target));
        checkboxView1.setVisibility(View.VISIBLE);

        // --- Mode spinner ---
        ChoicePreference2 spinner2 = new ChoicePreference2(context, owner, layout);
        spinner2.setText3(getString(R.string.intent_target_type));
        spinner2.setEntries((CharSequence[]) new String[] {
                context.getString(R.string.intent_target_activity),
                context.getString(R.string.intent_target_receiver)
        });
        int modeValue = getViewModel().targetType;
        // A stored 2 selects index 1 (receiver) and any other stored value selects index 0. A 1
        // therefore round-trips through getSelectedMode unchanged, and an unknown value is saved
        // back as 1.
        int savedModeIndex = modeValue != 1 ? (modeValue == 2 ? 1 : 0) : 0;
        spinner2.setIndex(savedModeIndex);
        modeSpinner = spinner2;

        // Initialize detailText / titleText from saved model and update summary.
        detailText = getViewModel().packageName;
        titleText = getViewModel().extraName;

        AdBannerContainer toggle = new AdBannerContainer(context, owner, layout);
        toggle.setText3(getString(R.string.intent_app));
        // TaskDialogHandler receives this fragment, which implements OnAppsPickedListener for the
        // picked result.
        toggle.setClickListener(new TaskDialogHandler(EmergencySettingsFragment.this));
        toggleSwitch = toggle;

        updateSummary();

        EditTextField field7 = new EditTextField(context, owner, layout);
        field7.setTitle(getString(R.string.intent_class));
        field7.setMaxLength(256);
        field7.setHintText("com.example.receiver");
        field7.setText(getViewModel().className);
        receiverField = field7;

        // --- Flags: items depend on the selected mode ---
        MultiChoicePicker picker2 = new MultiChoicePicker(context, owner, layout);
        picker2.setText3(getString(R.string.intent_flags));
        // The item list follows the saved mode, and valueList below uses the same mode, so
        // positions line up.
        picker2.items = (CharSequence[]) (getSelectedMode() == 1 ? visibleCallItems : visibleSmsItems);
        picker2.applySelection(null);
        // Select every flag whose bits are all set in the saved flags.
        int savedFlags = getViewModel().flags;
        ArrayList valueList = getSelectedMode() == 1 ? visibleCallValues : visibleSmsValues;
        Set selectedIds2 = ScatterSetKt.mutableScatterSetOf().asMutableSet();
        Iterator it = valueList.iterator();
        int flagIdx = 0;
        for (; it.hasNext(); flagIdx++) {
            int flagBit = ((Number) it.next()).intValue();
            // A flag counts as selected only when all of its bits are present. For example, saved
            // 0x5 selects values 0x1 and 0x4 but not 0x2, and a zero value would always match.
            if ((savedFlags & flagBit) == flagBit) {
                selectedIds2.add(flagIdx);
            }
        }
        picker2.applySelection(selectedIds2);
        categoryChoiceList = picker2;

        // Set the mode listener only after the flag picker exists.
        ChoicePreference2 modeSpinner2 = modeSpinner;
        // onItemEvent reads categoryChoiceList for mode events, so an event fired before the flag
        // picker existed would find it null.
        modeSpinner2.listener = EmergencySettingsFragment.this;

        View layoutView3 = LayoutInflater.from(context).inflate(R.layout.layout_bundle_split, layout, false);
        TextView textView4 = (TextView) ViewUtils.requireViewById(layoutView3, R.id.text1);
        TextView captionView3 = (TextView) ViewUtils.requireViewById(layoutView3, R.id.caption);
        View checkboxView3 = ViewUtils.requireViewById(layoutView3, R.id.checkbox);
        checkboxView3.setVisibility(View.VISIBLE);
        layout.addView(layoutView3);
        // The header title comes from a raw resource id; otherwise this block matches the other
        // section headers.
        textView4.setText(getString(2131886315));
        checkboxView3.setVisibility(View.VISIBLE);

        // --- Categories, restoring the saved selection ---
        MultiChoicePicker contactPicker1 = new MultiChoicePicker(context, owner, layout);
        contactPicker1.setText3(getString(R.string.intent_categories));
        contactPicker1.items = (CharSequence[]) visibleActionItems;
        contactPicker1.applySelection(null);
        Set<String> savedActions = getViewModel().categories;
        Set initialSelectedIds = ScatterSetKt.mutableScatterSetOf().asMutableSet();
        Iterator<String> it2 = savedActions.iterator();
        ArrayList valueListRef = visibleActionValues;
        while (it2.hasNext()) {
            String savedValue = it2.next();
            // Saved categories that are unavailable at this API level have no position and are
            // left out of the selection, so onPause will not save them back.
            int matchIdx = valueListRef.indexOf(savedValue);
            if (matchIdx >= 0) initialSelectedIds.add(matchIdx);
        }
        contactPicker1.applySelection(initialSelectedIds);
        contactChoiceList = contactPicker1;
        return layout;
    }

    /** Ties a ChipPicker to this editor, so a tapped chip opens its entry. */
    public static final class ChipListener {
        /**
         * Stored by contactPicker.listener; the class shown here only holds this fragment
         * reference.
         */
        public final EmergencySettingsFragment fragment;

        public ChipListener(EmergencySettingsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
