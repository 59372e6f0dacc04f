/*
 * Loads the owner's JSON, using an empty object when load returns null, publishes it under
 * jsonLock, then wakes every thread waiting on initLock.
 */
package unnamed;

import org.json.JSONObject;

public final class ConfigLoadTask extends ApiCallbacks.ApiCallback
{

    public final JsonPrefs owner;

    public ConfigLoadTask(JsonPrefs jsonprefs)
    {
        owner = jsonprefs;
    }

    @Override
    public final void start()
    {
        JSONObject json = owner.load();

        if(json == null)
        {
            json = new JSONObject();
        }

        JsonPrefs prefs;
        synchronized (owner.jsonLock) {
            prefs = owner;
            prefs.json = json;
        }

        // wake up the threads waiting for the first load
        synchronized (prefs.initLock) {
            owner.initLock.notifyAll();
        }
    }
}
