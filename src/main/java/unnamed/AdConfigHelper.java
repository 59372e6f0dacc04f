/*
 * Chooses and prepares an ad service object of type zzflc. createAdService returns a zzfle only
 * when zzflp.蠲() holds and the Boolean flag tied to the requested type is true, and a zzfmd
 * otherwise. createAdSignal builds on it: for a zzfle, it pushes details of the request into the
 * object in a fixed order. The class also acts as a task continuation and holds two small stream
 * and string helpers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.internal.ads.zzbeu;
import com.google.android.gms.internal.ads.zzbgn;
import com.google.android.gms.internal.ads.zzflc;
import com.google.android.gms.internal.ads.zzfle;
import com.google.android.gms.internal.ads.zzflp;
import com.google.android.gms.internal.ads.zzfmd;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

import java.util.regex.Pattern;

public final class AdConfigHelper implements SuccessContinuation {
    public static zzflc createAdService(Context context, int serviceType) {
        if (zzflp.蠲()) {
            boolean flag = false;
            // The switch is on serviceType minus 2, so case 5 means type 7 and case 110 means type
            // 112. Types not listed keep flag false and end with a zzfmd.
            switch (serviceType - 2) {
                case 20: // '\024'
                case 21: // '\025'
                    flag = ((Boolean) zzbgn.驁.屭()).booleanValue();
                    break;

                case 2: // '\002'
                case 3: // '\003'
                case 6: // '\006'
                case 7: // '\007'
                case 8: // '\b'
                    flag = ((Boolean) zzbgn.屭.屭()).booleanValue();
                    break;

                case 4: // '\004'
                case 9: // '\t'
                case 10: // '\n'
                case 11: // '\013'
                case 12: // '\f'
                case 13: // '\r'
                    flag = ((Boolean) zzbgn.羻.屭()).booleanValue();
                    break;

                case 5: // '\005'
                    flag = ((Boolean) zzbgn.曫.屭()).booleanValue();
                    break;

                case 110:
                    flag = ((Boolean) zzbd.驁.屭.蠲(zzbeu.龢)).booleanValue();
                    break;
            }
            if (flag)
                return new zzfle(context, serviceType);
        }
        return new zzfmd();
    }

    /**
     * Converts the IntStream from chars() into the j$ IntStream type.
     */
    public static IntStream toIntStream(CharSequence chars) {
        return IntStream$VivifiedWrapper.convert(chars.chars());
    }

    public static zzflc createAdSignal(Context context, int signalType, int gmaRequestType, zzm request) {
        zzflc adServiceResult = createAdService(context, signalType);
        // Only a zzfle gets the setup calls below; a zzfmd is returned unchanged.
        if(adServiceResult instanceof zzfle){
            zzfle adServiceWorker = (zzfle) adServiceResult;
            adServiceWorker.屭();
            adServiceWorker.麜(gmaRequestType);
            adServiceWorker.ڨ(zzaa.屭(request.鰴));
            String s = request.鷙;
            boolean flag = false;
            // A null or empty request.鷙 skips the check. Otherwise Pattern.matches needs the whole
            // string to match the configured pattern before the string is passed to 鱄.
            if (!TextUtils.isEmpty(s)) {
                flag = Pattern.matches((String) zzbd.驁.屭.蠲(zzbeu.轞), s);
            }
            if (flag)
                adServiceWorker.鱄(s);
        }
        return adServiceResult;
    }

    /**
     * A null baseStr is appended as the text null.
     */
    public static StringBuilder newStringBuilder(String baseStr) {
        return new StringBuilder().append(baseStr);
    }

    @Override
    public Task then(Object o) {
        // Any argument that is not a ConfigContainer throws ClassCastException here; otherwise the
        // value is not used.
        ConfigContainer configContainer = (ConfigContainer) o;
        return Tasks.鰫(null);
    }
}
