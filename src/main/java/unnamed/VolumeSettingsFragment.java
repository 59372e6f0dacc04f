/*
 * Edits the per-stream volumes of a VolumeRule. Six rows (call, ring, alarm, media, notification,
 * system) are keyed by one-letter codes, and each has a checkbox that includes its stream in the
 * rule. Each row's position field holds the chosen level. onViewCreated copies the rule's stored
 * volumes into the volumes map, drops streams the device does not support, then refreshes each row
 * from the map or from the live system volume. Clicking a checked row opens VolumeDialogFragment
 * as a child fragment, which writes the new level back through updateVolume. onPause rebuilds the
 * map from the checked rows and stores it in the rule.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.MutableScatterMap;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.google.android.material.slider.Slider;

public final class VolumeSettingsFragment extends BaseFragment2 //
        implements TitledView.OnItemClickListener, TitledView.ItemActionListener {
    /**
     * Shows a slider for one stream. It reads the stream key from argument "vt" and the starting
     * level from "v", and keeps the current slider level under "v" across recreation.
     */
    public static final class VolumeDialogFragment extends BaseDialogFragment2 {
        public Slider slider;
        public String streamType;
        public int minVolume;
        public int maxVolume;
        public TextView valueText;

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("v", SliderUtils.getIntValue(slider));
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final var context = requireContext();
            final var args = getArguments();

            streamType = args.getString("vt", null);

            var volume = args.getInt("v", 0);
            // A saved level from recreation takes priority over the level passed in by the parent.
            if (null != savedInstanceState) {
                volume = savedInstanceState.getInt("v", volume);
            }

            final var app = CoreApp.InstanceHolder.getInstance();
            final var audioManager = app.getAudioManager();
            // A key with no known stream index falls back to the ring stream for its limits.
            var stream = VolumeRule.streamIndexOf(streamType);
            if (stream == -1) {
                stream = AudioManager.STREAM_RING;
            }

            minVolume = VolumeUtils.getMinVolume(audioManager, stream);
            maxVolume = audioManager.getStreamMaxVolume(stream);
            // Clamps the starting level into the stream's range, e.g. min 1, max 7 and a stored 10
            // gives 7.
            volume = Math.max(minVolume, Math.min(volume, maxVolume));

            final var view = LayoutInflater.from(context).inflate(R.layout.set_volume_dlg, null, false);
            valueText = (TextView) ViewUtils.requireViewById(view, R.id.text1);
            slider = (Slider) ViewUtils.requireViewById(view, R.id.set_volume0);
            slider.setValueFrom(minVolume);
            slider.setValueTo(maxVolume);
            SliderUtils.setValueSnapped(slider, volume);
            slider.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    updateValueText();
                }
            });

            // Fills the text once for the starting value, since no change event has fired yet.
            updateValueText();
            var titleRes = 0;

            switch (streamType) {
                case "c":
                    titleRes = R.string.call;
                    break;

                case "r":
                    titleRes = R.string.ring;
                    break;

                case "a":
                    titleRes = R.string.alarm;
                    break;

                case "m":
                    titleRes = R.string.media;
                    break;

                case "n":
                    titleRes = R.string.notification;
                    break;

                case "s":
                    titleRes = R.string.system;
                    break;
            }

            return DialogFactory.createDialogBuilder(context) //
                    .setTitle(titleRes) //
                    .setView(view) //
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only acts when hosted by the settings fragment. onItemClick
                                    // ensures this by showing the dialog through the child
                                    // fragment manager.
                                    final var target = getParentFragment();
                                    if (null != target) {
                                        final var fragment = (VolumeSettingsFragment) target;
                                        final var volume = SliderUtils.getIntValue(slider);
                                        final var row = fragment.getRow(streamType);
                                        if (null != row) {
                                            // Updates only the row's level and title. The rule
                                            // itself is written later, in onPause.
                                            updateVolume(row, volume, minVolume, maxVolume);
                                        }
                                    }
                                }
                            }) //
                    .setNegativeButton(android.R.string.cancel, null) //
                    .create();
        }

        public void updateValueText() {
            var volume = SliderUtils.getIntValue(slider);

            // For example, volume 4 with min 1 and max 7 gives (4-1)*100/6 = 50 and shows "4/1~7
            // (50%)".
            valueText.setText(String.format(LocaleManager2.getAppLocale(), "%d/%d~%d (%d%%)", //
                    volume, minVolume, maxVolume,
                    DurationMath.roundToInt((volume - minVolume) * 100f / (maxVolume - minVolume))));
        }
    }

    public PhraseBindingHelper callRow;
    public PhraseBindingHelper ringRow;
    public PhraseBindingHelper alarmRow;
    public PhraseBindingHelper mediaRow;
    public PhraseBindingHelper notificationRow;
    public PhraseBindingHelper systemRow;
    /**
     * The rule comes from the host activity; onPause writes the edited volumes back into it.
     */
    public VolumeRule config;
    /**
     * Maps each stream key to its level. It is rebuilt in onViewCreated and in onPause, so it is
     * only a working copy.
     */
    public final MutableScatterMap<String, Integer> volumes = new MutableScatterMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final var support = VolumeSupport.getInstance();
        final var context = requireActivity();
        final var owner = getViewLifecycleOwner();
        final var root = new FocusableLinearLayout(context);

        // Call and ring rows depend on isVolumeSupported. Notification and system rows depend on
        // their flags only when showSupported is set, and otherwise pass true.
        callRow = createRow(context, owner, root, "c", support.isVolumeSupported());
        ringRow = createRow(context, owner, root, "r", support.isVolumeSupported());
        alarmRow = createRow(context, owner, root, "a", true);
        mediaRow = createRow(context, owner, root, "m", true);
        notificationRow = createRow(context, owner, root, "n",
                support.showSupported ? support.hasSupport : true);
        systemRow = createRow(context, owner, root, "s",
                support.showSupported ? support.volumeChanged : true);

        return root;
    }

    public PhraseBindingHelper createRow(FragmentActivity activity, LifecycleOwner owner, //
            FocusableLinearLayout parent, String type, boolean attach) {
        var titleRes = 0;

        switch (type) {
            case "c":
                titleRes = R.string.call;
                break;

            case "r":
                titleRes = R.string.ring;
                break;

            case "a":
                titleRes = R.string.alarm;
                break;

            case "m":
                titleRes = R.string.media;
                break;

            case "n":
                titleRes = R.string.notification;
                break;

            case "s":
                titleRes = R.string.system;
                break;
        }

        final var item = new PhraseBindingHelper(activity, owner, parent, attach);
        // The level stays null until refreshStreamVolume or the dialog sets it; saveRow and
        // onItemClick read it afterwards.
        item.position = null;
        item.setTitleText(getString(titleRes));
        // Clicks open the level dialog through onItemClick, and checkbox changes reach onAction.
        item.setClickListener(this);
        item.setCheckedListener(this);
        return item;
    }

    /**
     * Returns null for any key other than the six codes.
     */
    public PhraseBindingHelper getRow(String type) {
        switch (type) {
            case "c":
                return callRow;

            case "r":
                return ringRow;

            case "a":
                return alarmRow;

            case "m":
                return mediaRow;

            case "n":
                return notificationRow;

            case "s":
                return systemRow;
        }

        return null;
    }

    /**
     * Matches by identity against the six row fields and returns null for any other view.
     */
    public String getRowKey(TitledView item) {
        if (item == callRow) {
            return "c";
        }

        if (item == ringRow) {
            return "r";
        }

        if (item == alarmRow) {
            return "a";
        }

        if (item == mediaRow) {
            return "m";
        }

        if (item == notificationRow) {
            return "n";
        }

        if (item == systemRow) {
            return "s";
        }

        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must be a ConfigActionWnd whose action is a VolumeRule, or these casts
        // throw.
        config = (VolumeRule) ((ConfigActionWnd) requireActivity()).action;

        final var volumes = this.volumes;
        // Cleared first so that keys from an earlier view creation do not survive.
        volumes.clear();

        for (var item : config.volumes.asMap().entrySet()) {
            volumes.put(item.getKey(), (Integer) item.getValue());
        }

        final var support = VolumeSupport.getInstance();

        // Streams the device cannot use are dropped, so their rows start unchecked, and onPause
        // leaves them out unless the user checks them again.
        if (support.showSupported && !support.hasSupport) {
            volumes.remove("n");
        }
        if (support.showSupported && !support.volumeChanged) {
            volumes.remove("s");
        }
        if (!support.isVolumeSupported()) {
            volumes.remove("c");
            volumes.remove("r");
        }

        final var app = CoreApp.InstanceHolder.getInstance();
        final var audioManager = app.getAudioManager();

        refreshStreamVolume("c", audioManager);
        refreshStreamVolume("r", audioManager);
        refreshStreamVolume("a", audioManager);
        refreshStreamVolume("m", audioManager);
        refreshStreamVolume("n", audioManager);
        refreshStreamVolume("s", audioManager);
    }

    public void refreshStreamVolume(String item, AudioManager audioManager) {
        final var row = getRow(item);
        if (null == row) {
            return;
        }

        final var volumes = this.volumes;
        // A stored key means the stream is part of the rule. The row is checked to match, then
        // onAction sets the enabled state of its views.
        final var selected = volumes.containsKey(item);
        row.setChecked(selected);
        onAction(row);

        var stream = VolumeRule.streamIndexOf(item);
        if (stream == -1) {
            stream = AudioManager.STREAM_RING;
        }

        var volume = 0;
        // Checked rows show the stored level (0 if the stored value is null). Unchecked rows show
        // the stream's current system volume.
        if (selected) {
            final Integer stored = volumes.get(item);
            volume = null == stored ? 0 : stored;
        } else {
            volume = audioManager.getStreamVolume(stream);
        }

        updateVolume(row, volume, VolumeUtils.getMinVolume(audioManager, stream),
                audioManager.getStreamMaxVolume(stream));
    }

    @Override
    public void onPause() {
        final var volumes = this.volumes;
        // The map is rebuilt from scratch, so rows unchecked during editing are dropped from the
        // rule.
        volumes.clear();

        saveRow("c");
        saveRow("r");
        saveRow("a");
        saveRow("m");
        saveRow("n");
        saveRow("s");

        config.setVolumes(volumes.asMap());
        super.onPause();
    }

    public void saveRow(String item) {
        final var row = getRow(item);
        // Only checked rows contribute their current level.
        if (null != row && row.checkBox.isChecked()) {
            volumes.set(item, row.position);
        }
    }

    @Override
    public void onItemClick(ListItemViewHolder holder) {
        final TitledView item = (TitledView) holder;
        // Clicks that arrive once the view is gone, or from rows without a key, are ignored.
        final var key = null != getView() ? getRowKey(item) : null;
        final var row = null != key ? getRow(key) : null;
        // Unchecked rows do not open the dialog.
        if (null == row || !row.checkBox.isChecked()) {
            return;
        }

        final var type = getRowKey(item);
        // Unboxing assumes refreshStreamVolume has already set position.
        final int volume = row.position;
        final var fm = getChildFragmentManager();
        final var tag = "SetVolDlgFrg";

        // The tag lookup keeps repeated clicks from stacking a second dialog.
        if (null == fm.findFragmentByTag(tag)) {
            final var frag = new VolumeDialogFragment();
            final var args = new Bundle();
            args.putString("vt", type);
            args.putInt("v", volume);
            frag.setArguments(args);
            ActivityDialogFragment.FragmentLauncher.showDialog(requireActivity(), frag, fm, tag);
        }
    }

    /**
     * Stores the level in the row and shows it with its share of the range. For example, volume 5
     * with min 0 and max 15 gives 5*100/15 = 33.3 before DurationMath.roundToInt.
     */
    public static void updateVolume(PhraseBindingHelper row, int volume, int minVolume, int maxVolume) {
        row.position = volume;
        row.setTitle(String.format(LocaleManager2.getAppLocale(), "%d (%d%%)", volume, //
                DurationMath.roundToInt((volume - minVolume) * 100f / (maxVolume - minVolume))));
    }

    @Override
    public void onAction(TitledView item) {
        final var key = null != getView() ? getRowKey(item) : null;
        final var row = null != key ? getRow(key) : null;
        if (null == row) {
            return;
        }

        // The row's item view and text are enabled only while its checkbox is checked.
        final var enabled = row.checkBox.isChecked();

        final var seekBar = row.itemView;
        if (null != seekBar) {
            seekBar.setEnabled(enabled);
        }

        row.textView.setEnabled(enabled);
    }
}
