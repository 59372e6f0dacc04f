/*
 * Builds Play Billing log messages and returns null whenever building fails. Each builder follows
 * the same order: create the builder, call 驁 before every setter, apply the setters, then build
 * with 曫. The messages are a plain event, a purchase event wrapping a details message, and a
 * truncated exception description.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzhv;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zzic;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.internal.play_billing.zzig;
import com.google.android.gms.internal.play_billing.zzil;

public final class BillingLogs
{
    public static final int DEFAULT_CODE;

    static
    {
        DEFAULT_CODE = 0;
        int level = LogConfig.level;
    }

    /**
     * The action is set only when it is not BROADCAST_ACTION_UNSPECIFIED. Any exception logs
     * through zzc.麜 and returns null.
     */
    public static zzib createBillingEvent(int i, zzil action)
    {
        try
        {
            zzfe builder = zzib.シ();
            builder.驁();
            zzib.ؠ((zzib)builder.鱎, i);
            if (!action.equals(zzil.BROADCAST_ACTION_UNSPECIFIED))
            {
                builder.驁();
                zzib.鱎((zzib)builder.鱎, action);
            }
            return (zzib)builder.曫();
        }
        catch (Exception exception)
        {
            zzc.麜("BillingLogger");
            return null;
        }
    }

    /**
     * Builds the details from the BillingResult: its response code and debug message, plus the
     * sub-response code only when it is nonzero. The optional reason and string are skipped when
     * null. The details and i are then wrapped in the outer event.
     */
    public static zzhx createPurchaseEvent(zzie reason, int i,
            com.android.billingclient.api.BillingResult result, String s, zzil action)
    {
        try
        {
            zzic details = zzig.ؠ();
            int j = result.getResponseCode();
            details.驁();
            zzig.奲((zzig)details.鱎, j);
            String s1 = result.getDebugMessage();
            details.驁();
            zzig.鱎((zzig)details.鱎, s1);
            int k = result.getOnPurchasesUpdatedSubResponseCode();
            // A sub-response code of 0 is left unset.
            if (k != 0)
            {
                details.驁();
                zzig.彏((zzig)details.鱎, k);
            }
            if (reason != null)
            {
                details.鰫(reason);
            }
            if (s != null)
            {
                details.驁();
                zzig.ジ((zzig)details.鱎, s);
            }
            zzhv event = zzhx.顳();
            event.鰫(details);
            event.this_(i);
            // The same action rule applies as in createBillingEvent.
            if (!action.equals(zzil.BROADCAST_ACTION_UNSPECIFIED))
            {
                event.驁();
                zzhx.彏((zzhx)event.鱎, action);
            }
            return (zzhx)event.曫();
        }
        catch (Throwable throwable)
        {
            zzc.麜("BillingLogger");
        }
        return null;
    }

    /**
     * Returns "SimpleName:message", or null for a null exception. For example, an IOException with
     * message "timeout" gives "IOException:timeout", and a null message gives "IOException:".
     */
    public static String describeException(Exception exception)
    {
        if (exception == null)
        {
            return null;
        }
        try
        {
            String simpleName = exception.getClass().getSimpleName();
            String message = exception.getMessage();
            String s = simpleName + ":" + (message == null ? "" : message);
            int i = zzc.蠲;
            // keep at most 40 characters
            return s.length() > 40 ? s.substring(0, 40) : s;
        }
        catch (Throwable throwable)
        {
            zzc.麜("BillingLogger");
            return null;
        }
    }
}
