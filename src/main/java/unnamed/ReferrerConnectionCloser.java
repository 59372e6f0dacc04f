package unnamed;

import android.util.Log;

public final class ReferrerConnectionCloser {

	public final ReferrerClient client;

	public final void endConnection(final int responseCode) {
		// The referrer is fetched in the background only when the response code is 0.
		if (0 == responseCode) {
			CoroutineUtils2.startAsyncDefault(InstallReferrerUtil.DEFAULT_SCOPE, CoroutineDispatchers.BACKGROUND, null, new CampaignReferrerRetrieve(client, AppAccess.Companion.getInstance(), null), 2);
		}

		try {
			// Marks the client with state 3 before unbinding, so it is no longer treated as
			// connected.
			client.clientState = 3;
			if (client.serviceConnection != null) {
            	Log.isLoggable("InstallReferrerClient", 2);
            	client.context.unbindService(client.serviceConnection);
            	// Clearing the connection makes a second call skip the unbind.
            	client.serviceConnection = null;
			}

			client.callback = null;
		} catch (Throwable ignored) {}
   }

	public ReferrerConnectionCloser(ReferrerClient client) {
		this.client = client;
	}
}
