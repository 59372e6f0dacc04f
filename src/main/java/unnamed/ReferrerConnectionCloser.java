package unnamed;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public final class ReferrerConnectionCloser implements InstallReferrerStateListener {

	public final InstallReferrerClient client;

	@Override
	public final void onInstallReferrerSetupFinished(final int responseCode) {
		// The referrer is fetched in the background only when the response code is 0; the read
		// ends the connection when it is done.
		if (0 == responseCode) {
			CoroutineUtils2.startAsyncDefault(InstallReferrerUtil.INSTANCE.getDEFAULT_SCOPE(), CoroutineContexts.ioContext, null, new CampaignReferrerRetrieve(client, BaseApp.AppAccess.getInstance(), null), 2);
			return;
		}

		try {
			// The client is marked closed and unbound, so it is no longer treated as connected.
			client.endConnection();
		} catch (Throwable ignored) {}
   }

	public ReferrerConnectionCloser(InstallReferrerClient client) {
		this.client = client;
	}

	@Override
	public final void onInstallReferrerServiceDisconnected() {
	}
}
