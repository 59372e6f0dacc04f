package unnamed;

public final class ResourceProvider implements Producer {
    public final int kind;

    public ResourceProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Any kind other than 0 yields a string array resource.
        switch (kind) {
            case 0:
                // Kind 0 was a crash-report worker value merged into this class; nothing in the
                // app builds this kind.
                throw new UnsupportedOperationException("kind 0");
            default:
                {
                    return BaseApp.AppAccess.getInstance().getResources().getStringArray(com.lorsaza.gphone.ap.R.array.color_contrast_entries);
                }
        }
    }
}
