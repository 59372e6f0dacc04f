package unnamed;

import java.util.ArrayList;

/**
 * Process-wide list of items loaded for the setup screens; AppSetupWnd clears it when it goes
 * away.
 */
public final class ResourceLoader {
    public static final ArrayList<Object> items = new ArrayList<>();
}
