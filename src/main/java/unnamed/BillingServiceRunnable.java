/*
 * Runnable that calls connect on the client's connection service. Any Throwable is caught, so run
 * never throws, and a static call tagged BillingClient is made instead.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;

public final class BillingServiceRunnable implements Runnable{
    public final BillingClientWrapper client;

    public BillingServiceRunnable(BillingClientWrapper client){
        this.client = client;
    }

    @Override
    public final void run(){
        try{
            client.connection.service.connect();
        }catch (Throwable e){
            zzc.麜("BillingClient");
        }
    }
}
