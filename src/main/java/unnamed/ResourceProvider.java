package unnamed;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

public final class ResourceProvider implements Producer {
    public final int kind;

    public ResourceProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 yields the Crashlytics worker value; any other kind yields a string array
        // resource.
        switch (kind) {
            case 0:
                return CrashlyticsWorkers.Companion.蠲();
            default:
                {
                    BaseApp app = BaseApp.instance;
                    return BaseApp.AppAccess.getInstance().getResources().getStringArray(com.lorsaza.gphone.ap.R.array.color_contrast_entries);
                }
        }
    }
}
