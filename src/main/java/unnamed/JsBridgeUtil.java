/*
 * Static helpers for script calls into a zzbou. callJavascript and dispatchEvent build a
 * JavaScript statement as text and hand it to the zzbou's 蠲 method. The other helpers append text
 * to a builder, release a resource according to its type, and cast to ApplicationExitInfo.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzbou;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class JsBridgeUtil {
    /**
     * Builds str(str2); so that name f and argument 1 give f(1);. The builder is sized from
     * combinedLength plus 2 for the closing );.
     */
    public static void callJavascript(zzbou zzbouVar, String str, String str2) {
        int length = StringFormatter.combinedLength(str, 1, String.valueOf(str2).length());
        zzbouVar.蠲(SessionEventTransformer.appendAll(new StringBuilder(length + 2), str, "(", str2, ");"));
    }

    /**
     * Returns everything in sb, not just the appended parts: if sb already holds x, then a, 5 and
     * b give xa5b.
     */
    public static String appendParts(StringBuilder sb, String str, int i, String str2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Produces (window.AFMA_ReceiveMessage || function() {})('name',json); so that a page without
     * that receiver runs an empty function instead. The statement is passed to zzo.蠲 with a prefix
     * before it is sent.
     */
    public static void dispatchEvent(zzbou zzbouVar, String str, JSONObject jSONObject) {
        String jSONObject2 = jSONObject.toString();
        StringBuilder sb = new StringBuilder("(window.AFMA_ReceiveMessage || function() {})('");
        sb.append(str);
        sb.append("',");
        sb.append(jSONObject2);
        sb.append(");");
        String sb2 = sb.toString();
        int i = zze.曫;
        zzo.蠲("Dispatching AFMA event: ".concat(sb2));
        zzbouVar.蠲(sb.toString());
    }

    // Releases the given resource in the way its type requires; unknown types are rejected.
    public static void closeQuietly(Cursor cursor) {
        // Branches are tried in order, so a value that is AutoCloseable is closed even if it also
        // fits a later type; null matches none and ends in IllegalArgumentException.
        if (cursor instanceof AutoCloseable) {
            cursor.close();
            return;
        }
        if (cursor instanceof ExecutorService) {
            ExecutorShutdown.shutdown((ExecutorService) cursor);
            return;
        }
        if (cursor instanceof TypedArray) {
            ((TypedArray) cursor).recycle();
            return;
        }
        if (cursor instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) cursor).release();
            return;
        }
        if ((Object) cursor instanceof MediaDrm) {
            ((MediaDrm) (Object) cursor).release();
            return;
        }
        if (cursor instanceof DrmManagerClient) {
            ((DrmManagerClient) cursor).release();
            return;
        }
        if (!(cursor instanceof ContentProviderClient)) {
            throw new IllegalArgumentException();
        }
        ((ContentProviderClient) cursor).release();
    }

    /**
     * Unchecked cast: a value of another type throws ClassCastException, and null is returned as
     * null.
     */
    public static ApplicationExitInfo asApplicationExitInfo(Object obj) {
        return (ApplicationExitInfo) obj;
    }
}
