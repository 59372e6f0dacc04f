package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Random;

public final class NamedTask extends ApiCallback {

    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    /**
     * On success, shows name as a toast through the app instance.
     */
    @Override
    public final void onSuccess() {
        Random random = CoreApp.random;
        SolarUtils.showToast(1, CoreApp.Holder.getInstance(), name);
    }
}
