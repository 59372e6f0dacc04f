package unnamed;

/**
 * The WebView workaround that CrashHandlerInstaller runs up to API 33 before it installs its
 * handler (its caller ignores any failure).
 */
// The workaround's body is not among the app's files; nothing is done here.
public final class WebViewFixer {
    private WebViewFixer() {
    }

    public static void fix() {
    }
}
