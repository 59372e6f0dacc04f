package unnamed;

/**
 * Intent extra naming the nested preference screen that a settings window opens as its root.
 * PreferenceVisitor puts it on the intents of nested screens; the preference fragments read it.
 */
public final class PrefIntentExtras {
    public static final String EXTRA_SCREEN_KEY = "screen_key";
}
