/*
 * Passes each registrar's component list through unchanged, and adds static helpers that build
 * strings or read a configuration value.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.List;

/**
 * Registrar processor that hands back the registrar's components unchanged,
 * plus a few small static helpers.
 */
public final class ComponentProcessor implements ComponentRegistrarProcessor {
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    /**
     * The fragment is inserted through its string form between the prefix and the suffix.
     */
    public static String concatFragment(Fragment fragment, String prefix, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    /**
     * The caller's builder is changed as well, and the result is the builder's whole content, not
     * only the appended part.
     */
    public static String appendRecyclerText(RecyclerView view, StringBuilder builder) {
        builder.append(view.艫());
        return builder.toString();
    }
}
