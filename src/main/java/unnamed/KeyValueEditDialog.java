/*
 * Shows a dialog that edits one key/value entry, whose value is typed as one of six value types,
 * and keeps that entry in a view model backed by a SavedStateHandle. Launcher.show puts the entry
 * into the fragment arguments under the ARG_ keys. The view model is created lazily in the
 * dialog's own store, and its constructor fills any key that is still missing with a default.
 * onCreateDialog picks the buttons from the index, onButtonsReady copies the view model into the
 * views and installs the watchers, and validateInput turns the positive button on or off.
 * saveInput writes the trimmed view contents back into the handle, and onConfirm calls it and then
 * sets saved.
 */
package unnamed;

import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.text.StringsKt;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits one (index, key, value, valueType) entry. The entry is kept in
 * {@link KeyValueViewModel}; the confirm button is enabled only while the
 * key is non-empty and the value fits the chosen value type.
 */
public final class KeyValueEditDialog extends BaseDialogFragment2 {

    /** Argument bundle keys: the class name plus a one-letter suffix. */
    public static final String ARG_INDEX = KeyValueEditDialog.class.getName().concat(".i");
    public static final String ARG_KEY = KeyValueEditDialog.class.getName().concat(".k");
    public static final String ARG_VALUE = KeyValueEditDialog.class.getName().concat(".v");
    public static final String ARG_VALUE_TYPE = KeyValueEditDialog.class.getName().concat(".t");

    public static final Launcher FACTORY = new Launcher();
    /** Fragment tag of the dialog. */
    public static final String TAG = KeyValueEditDialog.class.getName();
    /**
     * Resolved on the first getKeyValueViewModel call; the store and the factory both come from
     * this fragment, so it must not be read before the fragment is attached.
     */
    public final ViewModelLazy viewModel$delegate;
    /**
     * Each holder is looked up through resolveView with its id, and the getters below pass the
     * matching entry of $$delegatedProperties.
     */
    public final FragmentViewLazy editKeyDelegate = GeoUtils.createValueHolder(R.id.edKey);
    public final FragmentViewLazy editValueDelegate = GeoUtils.createValueHolder(R.id.edValue);
    public final FragmentViewLazy rgValueTypeDelegate = GeoUtils.createValueHolder(R.id.rgValueType);
    /**
     * Order matters: entry 0 serves getEditKey, entry 1 getEditValue and entry 2 getRgValueType.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            new PropertyReference1Impl(KeyValueEditDialog.class, "m_edKey",
                    "getM_edKey()Landroid/widget/EditText;", 0),
            new PropertyReference1Impl(KeyValueEditDialog.class, "m_edValue",
                    "getM_edValue()Landroid/widget/EditText;", 0),
            new PropertyReference1Impl(KeyValueEditDialog.class, "m_rgValueType",
                    "getM_rgValueType()Lcom/lorsaza/gphone/base/widget/constraint/blRadioGroup;", 0)};

    public KeyValueEditDialog() {
        super();

        // The view model owner is the dialog itself, so the entry lives in this dialog's store and
        // is not shared with the opening fragment.
        final class SelfOwnerProvider extends Lambda implements Function0 {
            SelfOwnerProvider() { super(0); }
            @Override public Object invoke() { return (Object) KeyValueEditDialog.this; }
        }
        final SelfOwnerProvider selfOwner = new SelfOwnerProvider();

        final class OwnerProvider extends Lambda implements Function0 {
            OwnerProvider() { super(0); }
            @Override public ViewModelStoreOwner invoke() {
                return (ViewModelStoreOwner) selfOwner.invoke();
            }
        }
        final OwnerProvider ownerProvider = new OwnerProvider();
        // NONE mode resolves the owner once without any locking, so it must be read from a single
        // thread.
        final Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProvider);
        final KClass modelClass = Reflection.getOrCreateKotlinClass(KeyValueViewModel.class);

        final class ViewModelStoreProvider extends Lambda implements Function0 {
            ViewModelStoreProvider() { super(0); }
            @Override public ViewModelStore invoke() {
                final ViewModelStoreOwner owner = (ViewModelStoreOwner) ownerLazy.getValue();
                return owner.getViewModelStore();
            }
        }
        final ViewModelStoreProvider storeProvider = new ViewModelStoreProvider();

        final class CreationExtrasProvider extends Lambda implements Function0 {
            CreationExtrasProvider() { super(0); }
            @Override public CreationExtras invoke() {
                final ViewModelStoreOwner owner = (ViewModelStoreOwner) ownerLazy.getValue();
                // A fragment's default creation extras carry its arguments, which is how the ARG_
                // values reach the SavedStateHandle; owners without a default factory get empty
                // extras.
                return owner instanceof HasDefaultViewModelProviderFactory
                        ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras()
                        : CreationExtras.Empty.INSTANCE;
            }
        }
        final CreationExtrasProvider extrasProvider = new CreationExtrasProvider();

        final class DefaultFactory extends Lambda implements Function0 {
            DefaultFactory() { super(0); }
            @Override public ViewModelProvider.Factory invoke() {
                final ViewModelStoreOwner owner = (ViewModelStoreOwner) ownerLazy.getValue();
                final ViewModelProvider.Factory defaultFactory =
                        owner instanceof HasDefaultViewModelProviderFactory
                                ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
                                : null;
                // The owner's own factory is preferred; since the owner is this dialog, the
                // fallback names the same fragment's default factory.
                return defaultFactory != null
                        ? defaultFactory
                        : KeyValueEditDialog.this.getDefaultViewModelProviderFactory();
            }
        }
        final DefaultFactory defaultFactory = new DefaultFactory();

        this.viewModel$delegate = new ViewModelLazy(
                modelClass, storeProvider, defaultFactory, extrasProvider);
    }

    // ------------------------------------------------------------------
    // onCreateDialog
    // ------------------------------------------------------------------

    @Override @NotNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context ctx = this.requireContext();
        // Inflated with no parent, so the dialog supplies the container through setView.
        final View view = LayoutInflater.from(ctx).inflate(2131492990, null, false);
        final AlertDialog.Builder builder =
                DialogFactory.createDialogBuilder(ctx)
                        .setTitle(2131886692)
                        .setView(view)
                        .setNegativeButton(android.R.string.cancel, null);
        // a new entry (index -1) gets one confirm button; an existing entry
        // gets OK plus a neutral button
        final int idx = this.getKeyValueViewModel().getIndex();
        if (idx == -1) {
            builder.setPositiveButton(2131886248, new DialogClickListener2(this));
        } else {
            builder.setPositiveButton(android.R.string.ok, new DialogOkListener(this));
            builder.setNeutralButton(2131886306, new ConfirmClickListener2(this));
        }
        // AlertDialog creates its button views only when it is shown, so positiveButton is not
        // available at this point, and validateInput does nothing while it is null.
        final AlertDialog res = builder.create();
        return res;
    }

    // ------------------------------------------------------------------
    // setupViews
    // ------------------------------------------------------------------

    /** Fills the views from the view model, runs a first validation and
     *  installs the change listeners. */
    @Override
    public final void onButtonsReady() {
        // Text comes from the view model rather than the arguments, so restored state takes
        // precedence over the launch values.
        this.getEditKey().setText(this.getKeyValueViewModel().getKey());
        this.getEditValue().setText(this.getKeyValueViewModel().getValue2());
        final int rt = this.getKeyValueViewModel().getValueType();
        final blRadioGroup rg = this.getRgValueType();
        // pick the matching radio button by its value-type ordinal.
        final int checkedId;
        // Type 1 and any value outside 2 to 6 fall to the default and check rbStr; valueTypeFromId
        // maps rbStr back to 1, so an unknown type is saved as 1.
        switch (rt) {
            case 2: checkedId = R.id.rbInt; break;
            case 3: checkedId = R.id.rbLong; break;
            case 4: checkedId = R.id.rbFloat; break;
            case 5: checkedId = R.id.rbDouble; break;
            case 6: checkedId = R.id.rbBool; break;
            default: checkedId = R.id.rbStr; break;
        }
        rg.check(checkedId);
        // initial validation pass
        final String k = this.getKeyValueViewModel().getKey();
        final String v = this.getKeyValueViewModel().getValue2();
        final int vt = this.getKeyValueViewModel().getValueType();
        // The view-model values are checked here, not the view texts; they match because the views
        // were just filled from them. The watchers are added after setText so that the initial
        // fill does not trigger them.
        this.validateInput(vt, k, v);
        this.getEditKey().addTextChangedListener(new FilterTextWatcher(this));
        this.getEditValue().addTextChangedListener(new ValueTextWatcher(this));
        // Assigned as a plain field, so it replaces any earlier listener on the group.
        this.getRgValueType().onCheckedChangeListener = new RadioChangeListener(this);
    }

    /** Set once the entry has been saved by onConfirm. */
    public boolean saved;

    public final void onConfirm() {
        this.saveInput();
        // The handle is written before saved is set, so code that sees saved as true also sees the
        // stored entry.
        this.saved = true;
    }

    /** Writes the trimmed key and value and the selected value type into the
     *  view model's saved state. */
    public final void saveInput() {
        final KeyValueViewModel vm = this.getKeyValueViewModel();
        final String k = StringsKt.trim(this.getEditKey().getText()).toString();
        final SavedStateProperty keyProp = vm.keyProp;
        final KProperty<Object>[] props = KeyValueViewModel.$$delegatedProperties;
        final String keyName = keyProp.key;
        // A property with a null key falls back to the property name, the same rule the view model
        // constructor uses, so both address the same handle entry.
        keyProp.handle.set(keyName == null ? props[1].getName() : keyName, k);
        final KeyValueViewModel vm2 = this.getKeyValueViewModel();
        final String v = StringsKt.trim(this.getEditValue().getText()).toString();
        final SavedStateProperty valueProp = vm2.valueProp;
        final String valueName = valueProp.key;
        valueProp.handle.set(valueName == null ? props[2].getName() : valueName, v);
        final KeyValueViewModel vm3 = this.getKeyValueViewModel();
        // A group with nothing checked, or with an id not in the list, saves type 1.
        final int vt = valueTypeFromId(this.getRgValueType().checkedId);
        final SavedStateProperty valueTypeProp = vm3.valueTypeProp;
        final Integer boxedType = vt;
        final String valueTypeName = valueTypeProp.key;
        valueTypeProp.handle.set(valueTypeName == null ? props[3].getName() : valueTypeName, boxedType);
    }

    public final EditText getEditKey() {
        return (EditText) this.editKeyDelegate.resolveView(this, $$delegatedProperties[0]);
    }

    public final EditText getEditValue() {
        return (EditText) this.editValueDelegate.resolveView(this, $$delegatedProperties[1]);
    }

    /** Enables the confirm button only when the key is non-empty and the
     *  value is valid for {@code valueType}. */
    public final void validateInput(int valueType, @NotNull String k, @NotNull String v) {
        // valid starts false, so a type outside 1 to 6, an empty key or a parse failure all leave
        // the button disabled; for example, type 2 with "12a" or "" throws in parseInt and
        // disables it.
        boolean valid = false;
        final View btn = this.positiveButton;
        // Before the buttons exist, the call changes nothing and has to run again once
        // positiveButton is set.
        if (btn != null) {
            final int keyLen = k.length();
            if (keyLen != 0) {
                try {
                    switch (valueType) {
                        case 1: {
                            // The string type only asks for a non-empty value.
                            valid = v.length() > 0;
                            break;
                        }
                        case 2: {
                            Integer.parseInt(v);
                            valid = true;
                            break;
                        }
                        case 3: {
                            Long.parseLong(v);
                            valid = true;
                            break;
                        }
                        case 4: {
                            // parseFloat and parseDouble ignore surrounding whitespace and accept
                            // forms such as "1e3" or "NaN", while parseInt and parseLong reject
                            // spaces and decimals.
                            Float.parseFloat(v);
                            valid = true;
                            break;
                        }
                        case 5: {
                            Double.parseDouble(v);
                            valid = true;
                            break;
                        }
                        case 6: {
                            // parseBoolean never throws, so for type 6 only the key decides
                            // whether the button is enabled.
                            Boolean.parseBoolean(v);
                            valid = true;
                            break;
                        }
                    }
                } catch (NumberFormatException ignored) {
                    // not a number of the chosen type: the button stays disabled
                }
            }
            btn.setEnabled(valid);
        }
    }

    public final KeyValueViewModel getKeyValueViewModel() {
        return (KeyValueViewModel) this.viewModel$delegate.getValue();
    }

    public final blRadioGroup getRgValueType() {
        return (blRadioGroup) this.rgValueTypeDelegate.resolveView(this, $$delegatedProperties[2]);
    }

    /** Maps a radio button id to its value type; unknown ids map to 1. */
    public static int valueTypeFromId(int checkedId) {
        // Inverse of the switch in onButtonsReady: rbInt gives 2, rbLong 3, rbFloat 4, rbDouble 5,
        // rbBool 6, and rbStr or any other id gives 1.
        return checkedId == R.id.rbDouble ? 5
                : checkedId == R.id.rbFloat ? 4
                : checkedId == R.id.rbLong ? 3
                : checkedId == R.id.rbInt ? 2
                : checkedId == R.id.rbBool ? 6 : 1;
    }

    /** Shows the dialog for one entry. */
    public static final class Launcher {
        public static boolean show(
                @NotNull Fragment fragment, int index,
                @NotNull String key, @NotNull String value, int valueType) {
            final FragmentManager fm = fragment.getParentFragmentManager();
            final FragmentActivity host = fragment.getActivity();
            // Nothing is shown, and false is returned, when the fragment has no activity or its
            // window is invalid.
            if (host == null || blBaseGgFrgWnd.IsWndInvalid(host)) {
                return false;
            }
            // A dialog already present under TAG is kept and reported as shown, so repeated calls
            // open only one dialog.
            if (fm.findFragmentByTag(TAG) instanceof KeyValueEditDialog) {
                return true;
            }
            final KeyValueEditDialog dlg = new KeyValueEditDialog();
            // The opening fragment is the one told of the saved entry (see the button listeners).
            dlg.setTargetFragment(fragment, 0);
            // The four values go into the arguments under the ARG_ keys, and the view model later
            // reads them from its SavedStateHandle.
            dlg.setArguments(BundleKt.bundleOf(
                    new Pair(ARG_INDEX, index),
                    new Pair(ARG_KEY, key),
                    new Pair(ARG_VALUE, value),
                    new Pair(ARG_VALUE_TYPE, valueType)));
            return ActivityDialogFragment.FragmentLauncher.showDialog(
                    fragment, dlg, fm, TAG);
        }
    }

    /** Holds the edited entry in a {@link SavedStateHandle}, under the
     *  argument keys. */
    public static final class KeyValueViewModel extends ViewModel {
        public static final KProperty<Object>[] $$delegatedProperties;
        static {
            // Order matches the getters: 0 index, 1 key, 2 value, 3 value type; saveInput also
            // reads entries 1 to 3 when a property has no key.
            final KProperty<Object>[] arr = new KProperty[4];
            arr[0] = new PropertyReference1Impl(
                    KeyValueViewModel.class, "m_nIdx", "getM_nIdx()I", 0);
            arr[1] = new MutablePropertyReference0Impl(
                    KeyValueViewModel.class, "m_strKey", "getM_strKey()Ljava/lang/String;", 0);
            arr[2] = new MutablePropertyReference0Impl(
                    KeyValueViewModel.class, "m_strValue", "getM_strValue()Ljava/lang/String;", 0);
            arr[3] = new MutablePropertyReference0Impl(
                    KeyValueViewModel.class, "m_nValueType", "getM_nValueType()I", 0);
            $$delegatedProperties = arr;
        }
        public final SavedStateProperty keyProp;
        public final SavedStateProperty valueProp;
        public final SavedStateProperty valueTypeProp;
        public final SavedStateProperty indexProp;

        public KeyValueViewModel(@NotNull SavedStateHandle savedStateHandle) {
            super();
            // each entry gets its default only when the handle has no value yet
            String indexId = ARG_INDEX;
            final int defaultIndex = -1;
            final KProperty<Object> idxRef = $$delegatedProperties[0];
            if (indexId == null) {
                indexId = idxRef.getName();
            }
            Integer defIdx = defaultIndex;
            // The contains check keeps a value that came from the arguments or from restored
            // state; only a missing index becomes -1, which marks a new entry.
            if (!savedStateHandle.contains(indexId)) {
                savedStateHandle.set(indexId, defIdx);
            }
            this.indexProp = new SavedStateProperty<>(savedStateHandle, indexId);

            String key = ARG_KEY;
            final KProperty<Object> keyRef = $$delegatedProperties[1];
            if (key == null) {
                key = keyRef.getName();
            }
            if (!savedStateHandle.contains(key)) {
                // Key and value default to an empty string, and an empty key keeps the confirm
                // button disabled.
                savedStateHandle.set(key, "");
            }
            this.keyProp = new SavedStateProperty<>(savedStateHandle, key);

            String value = ARG_VALUE;
            final KProperty<Object> valueRef = $$delegatedProperties[2];
            if (value == null) {
                value = valueRef.getName();
            }
            if (!savedStateHandle.contains(value)) {
                savedStateHandle.set(value, "");
            }
            this.valueProp = new SavedStateProperty<>(savedStateHandle, value);

            String valueType = ARG_VALUE_TYPE;
            // defIdx is reused here for the value-type default 1, the string type.
            defIdx = 1;
            final KProperty<Object> valueRef2 = $$delegatedProperties[3];
            if (valueType == null) {
                valueType = valueRef2.getName();
            }
            if (!savedStateHandle.contains(valueType)) {
                savedStateHandle.set(valueType, defIdx);
            }
            this.valueTypeProp = new SavedStateProperty<>(savedStateHandle, valueType);
        }

        public final int getIndex() {
            // The handle stores boxed values, so the result is read through Number before
            // intValue.
            return ((Number) this.indexProp.getValue(this, $$delegatedProperties[0])).intValue();
        }

        public final int getValueType() {
            return ((Number) this.valueTypeProp.getValue(this, $$delegatedProperties[3])).intValue();
        }

        @NotNull public final String getKey() {
            return (String) this.keyProp.getValue(this, $$delegatedProperties[1]);
        }

        @NotNull public final String getValue2() {
            return (String) this.valueProp.getValue(this, $$delegatedProperties[2]);
        }
    }

    public interface OnKeyValueSavedListener {
        /**
         * Receives the entry fields that the view model holds, together with a flag.
         */
        void onSaved(int index, @NotNull String key,
                     @NotNull String value, int valueType, boolean edited);
    }
}
