/*
 * Sends billing log records through the data transport runtime. Each method pairs an event object
 * with a state object in a zzji record and passes it to BillingEventLogger.logEvent. The state
 * field is shared across calls. logWithCode and logWithCodeAndDuration replace it with one
 * carrying responseCode, while a nonzero duration goes only into the state sent with that single
 * event. Each logging method catches every throwable and calls zzc with the tag "BillingLogger",
 * so logging failures never reach the caller.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzhv;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zzis;
import com.google.android.gms.internal.play_billing.zzja;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjg;
import com.google.android.gms.internal.play_billing.zzji;
import com.google.android.gms.internal.play_billing.zzjo;

public final class PlayBillingLogger implements Store {

    /**
     * Created in the constructor; every record built here ends at its logEvent.
     */
    public final BillingEventLogger logger;
    /**
     * Replaced by the two code-logging methods. The current value is read when building records in
     * logWithDuration, logEvent and logByType.
     */
    public zzis state;

    public final void logWithDuration(zzhx mutatedLog, long duration, boolean success) {
        try {
            // The event is rebuilt with the success flag set in its nested details, and the
            // rebuilt event is what gets sent.
            zzfe mutatedTransitionDetails = (zzhv) mutatedLog.麜();
            zzfe mutatedDetails = (zzja) mutatedLog.鱎().麜();
            mutatedDetails.驁();
            zzjf.ジ((zzjf) mutatedDetails.鱎, success);
            mutatedTransitionDetails.驁();
            zzhx.ؠ((zzhx) mutatedTransitionDetails.鱎, (zzjf) mutatedDetails.曫());
            zzhx mutatedLogWithSuccess = (zzhx) mutatedTransitionDetails.曫();
            zzis mutatedState;
            // A zero duration means none, so the shared state is sent as is. Otherwise a state
            // with the duration is built for this record alone, and this.state is left unchanged.
            if (duration == 0L) {
                mutatedState = this.state;
            } else {
                zzfe stateBuilder = (zziq) this.state.麜();
                stateBuilder.驁();
                zzis.奲((zzis) stateBuilder.鱎, duration);
                mutatedState = (zzis) stateBuilder.曫();
            }
            sendEvent(mutatedLogWithSuccess, mutatedState);
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    public final void logWithCode(zzhx baseLog, int responseCode, long duration) {
        try {
            zzfe mutatedState = (zziq) this.state.麜();
            mutatedState.驁();
            zzis.彏((zzis) mutatedState.鱎, responseCode);
            zzis updatedState = (zzis) mutatedState.曫();
            // The code is stored before the duration is added, so it carries over to later records
            // and the duration does not. For example, code 3 with duration 120 sends both, and a
            // following logEvent sends code 3 alone.
            this.state = updatedState;
            if (duration != 0L) {
                zzfe durationState = (zziq) updatedState.麜();
                durationState.驁();
                zzis.奲((zzis) durationState.鱎, duration);
                updatedState = (zzis) durationState.曫();
            }
            sendEvent(baseLog, updatedState);
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    public final void logWithCodeAndDuration(zzhx baseLog, int responseCode, long duration, boolean success) {
        try {
            zzfe mutatedState = (zziq) this.state.麜();
            mutatedState.驁();
            zzis.彏((zzis) mutatedState.鱎, responseCode);
            this.state = (zzis) mutatedState.曫();
            // Joins the stored-code step of logWithCode with the success-flag step of
            // logWithDuration. The duration again affects only this record.
            zzfe mutatedTransitionDetails = (zzhv) baseLog.麜();
            zzfe mutatedDetails = (zzja) baseLog.鱎().麜();
            mutatedDetails.驁();
            zzjf.ジ((zzjf) mutatedDetails.鱎, success);
            mutatedTransitionDetails.驁();
            zzhx.ؠ((zzhx) mutatedTransitionDetails.鱎, (zzjf) mutatedDetails.曫());
            zzhx mutatedLogWithSuccess = (zzhx) mutatedTransitionDetails.曫();
            zzis eventState;
            if (duration == 0L) {
                eventState = this.state;
            } else {
                zzfe durationState = (zziq) this.state.麜();
                durationState.驁();
                zzis.奲((zzis) durationState.鱎, duration);
                eventState = (zzis) durationState.曫();
            }
            sendEvent(mutatedLogWithSuccess, eventState);
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    public final void logEvent(zzhx baseLog) {
        try {
            sendEvent(baseLog, this.state);
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    /**
     * Sends a record carrying the given event type and the current state instead of an event
     * object.
     */
    public final void logByType(zzjo eventType) {
        try {
            BillingEventLogger strategy = this.logger;
            zzjg logEvent = zzji.シ();
            logEvent.鰫(this.state);
            logEvent.驁();
            zzji.奲((zzji) logEvent.鱎, eventType);
            strategy.logEvent((zzji) logEvent.曫());
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    public final void sendEvent(zzhx e, zzis state) {
        // A null event is dropped before anything is built.
        if (e == null) {
            return;
        }
        try {
            zzjg logEvent = zzji.シ();
            logEvent.鰫(state);
            logEvent.驁();
            zzji.ジ((zzji) logEvent.鱎, e);
            zzji zzjiVar = (zzji) logEvent.曫();
            this.logger.logEvent(zzjiVar);
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    /**
     * Like sendEvent, but places a zzib event into the record through a different setter.
     */
    public final void sendErrorEvent(zzib e, zzis state) {
        if (e == null) {
            return;
        }
        try {
            zzjg logEvent = zzji.シ();
            logEvent.鰫(state);
            logEvent.驁();
            zzji.鱎((zzji) logEvent.鱎, e);
            this.logger.logEvent((zzji) logEvent.曫());
        } catch (Throwable th) {
            zzc.麜("BillingLogger");
        }
    }

    public PlayBillingLogger(Context context, zzis state) {
        BillingEventLogger eventLogger = new BillingEventLogger();
        try {
            // The runtime must be initialized before getInstance. The factory targets
            // CCTDestination and uses proto encoding with a ProtoTransformer under the name
            // PLAY_BILLING_LIBRARY.
            TransportRuntime.initialize(context);
            eventLogger.transport = TransportRuntime.getInstance()
                    .newFactory(CCTDestination.驁)
                    .蠲(
                            "PLAY_BILLING_LIBRARY",
                            new Encoding("proto"),
                            new ProtoTransformer()
                    );
        } catch (Throwable th) {
            // Any setup failure leaves transport unset and marks the logger disabled. The logger
            // is still assigned below, so field setup completes either way.
            eventLogger.disabled = true;
        }
        this.logger = eventLogger;
        this.state = state;
    }
}
