package unnamed;

import com.lorsaza.gphone.ap.R;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.base.widget.blColorBtn;

public final class ColorPickerView2 extends TitledView {

    public final blColorBtn colorButton;
    public int color;

    public ColorPickerView2(FragmentActivity activity, LifecycleOwner owner, FocusableLinearLayout host) {
        super(activity, owner, host, true);
        this.colorButton = (blColorBtn) findViewById(R.id.color_btn);
        initViews();
        colorButton.init();
        color = CoroutineUtils2.getSurfaceColor(activity);
        colorButton.setColor(color);
    }
}
