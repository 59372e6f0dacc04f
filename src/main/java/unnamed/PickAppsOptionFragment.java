package unnamed;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.wnd.PickAppsWnd;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

import java.util.ArrayList;

/**
 * Settings page offering a choice between no app and one picked app, keeping the picked package
 * and label.
 */
public final class PickAppsOptionFragment extends BaseSetting {
    public static final ValueFuture<Object>[] PROPERTIES;
    public static final Companion COMPANION;
    public static final String PREFIX;
    public static final String STATE_KEY_OPTION;
    public static final String STATE_KEY_APP;
    public String pickedPackage = "";
    public String pickedLabel = "";
    /**
     * Both views are looked up lazily by resource id and reset whenever the fragment view is
     * destroyed.
     */
    public final LazyFragmentView optionGroupDelegate = new LazyFragmentView<>(new FragmentViewLookup(2131296997));
    public final LazyFragmentView pickButtonDelegate = new LazyFragmentView<>(new FragmentViewLookup(2131297028));

    static {
        PropertyAccessor optionGroupProperty = new PropertyAccessor(PickAppsOptionFragment.class, "m_rgOption",
                "getM_rgOption()Lcom/lorsaza/gphone/base/widget/constraint/blRadioGroup;");
        // Index 0 is the option group and index 1 is the pick button; the code below indexes this
        // array by position.
        PROPERTIES = new ValueFuture[]{optionGroupProperty,
                new PropertyAccessor(PickAppsOptionFragment.class, "m_btnPickApp", "getM_btnPickApp()Landroid/widget/Button;")};
        COMPANION = new Companion();
        PREFIX = PickAppsOptionFragment.class.getName();
        // Argument keys: the ".p" key holds the package and the ".a" key holds the label.
        STATE_KEY_OPTION = PREFIX.concat(".p");
        STATE_KEY_APP = PREFIX.concat(".a");
    }

    public static final class Companion {
    }

    public interface OnAppsPickedListener {
        void onAppsPicked(String str, String str2);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the app picker; any other code goes to the superclass.
        if (requestCode == 100) {
            // Only a result of -1 with data is used; a cancelled or empty result leaves the
            // previous choice.
            if (resultCode == -1 && data != null) {
                ArrayList<String> preSelected = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
                ArrayList<String> picked = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
                // Both lists must be non-empty, and only their first entries are used.
                if (preSelected != null && !preSelected.isEmpty() && picked != null && !picked.isEmpty()) {
                    this.pickedPackage = preSelected.get(0);
                    this.pickedLabel = picked.get(0);
                    ValueFuture<Object> property = PROPERTIES[1];
                    ((Button) this.pickButtonDelegate.getView(this, property))
                            .setText(this.pickedLabel.length() > 0 ? this.pickedLabel : getString(2131887018));
                    Fragment targetFragment = getTargetFragment();
                    OnAppsPickedListener onAppsPickedListener;
                    // Only a target fragment that implements the listener is notified.
                    if (targetFragment instanceof OnAppsPickedListener) {
                        onAppsPickedListener = (OnAppsPickedListener) targetFragment;
                    } else {
                        onAppsPickedListener = null;
                    }
                    if (onAppsPickedListener != null) {
                        onAppsPickedListener.onAppsPicked(this.pickedPackage, this.pickedLabel);
                    }
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        // Without arguments the strings stay empty.
        if (args != null) {
            this.pickedPackage = args.getString(STATE_KEY_OPTION, "");
            this.pickedLabel = args.getString(STATE_KEY_APP, "");
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493194, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ValueFuture<Object>[] properties = PROPERTIES;
        ValueFuture<Object> property = properties[0];
        blRadioGroup m_rgOption = (blRadioGroup) this.optionGroupDelegate.getView(this, property);
        // An empty package selects the first option; any picked package selects the other.
        m_rgOption.check(this.pickedPackage.length() == 0 ? 2131296365 : 2131296554);
        m_rgOption.onCheckedChangeListener = new TaskLocationListener(this);
        property = properties[1];
        LazyFragmentView buttonDelegate = this.pickButtonDelegate;
        ((Button) buttonDelegate.getView(this, property)).setOnClickListener(new DialogClickListener(this, 1));
        ((Button) buttonDelegate.getView(this, properties[1]))
                .setText(this.pickedLabel.length() > 0 ? this.pickedLabel : getString(2131887018));
    }
}
