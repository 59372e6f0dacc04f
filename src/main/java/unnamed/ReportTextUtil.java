/*
 * Small static helpers for building diagnostic text and filling maps.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.HashMap;

public final class ReportTextUtil {

    public static final int[] VALUES = new int[] {1, 2};




    public static void appendAndShow(StringBuilder builder, String text, CoreApp coreApp) {
        builder.append(text);
        // The whole accumulated builder is logged, not just the appended text.
        DiagnosticLog.logInfo(coreApp, builder.toString());
    }

    public static void putPair(int number, HashMap map, String key, int value, String name) {
        // Stores number under key and value under name; if key equals name, the second put
        // replaces the first.
        map.put(key, number);
        map.put(name, value);
    }

    public static String concatenate(String prefix, StringBuilder builder) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append((Object) builder);
        return sb.toString();
    }
}
