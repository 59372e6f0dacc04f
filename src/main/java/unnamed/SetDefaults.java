package unnamed;

import androidx.collection.ScatterSetKt;

public final class SetDefaults {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        // initializes ScatterSetKt together with this class
        ScatterSetKt.emptyScatterSet();
    }
}
