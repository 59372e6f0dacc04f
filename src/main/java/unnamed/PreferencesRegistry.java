package unnamed;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

// Content provider that serves SharedPreferences and JSON preference stores to other processes
public abstract class PreferencesRegistry extends ContentProvider {
    /**
     * Per-name handle cache filled by getInstance; created on first use and never emptied.
     */
    public static MutableScatterMap<String, PreferencesHandle> instances;
    /**
     * Whether the current process is named after the package; computed once by the first
     * PreferencesHandle and shared by all later ones.
     */
    public static Boolean mainProcessCache;
    public static String authority;
    public static Uri baseUri;
    public static UriMatcher uriMatcher;
    /**
     * Whether the provider's process is named after the package; stays true until setAuthority
     * runs.
     */
    public static boolean isMainProcess = true;

    // Splits large value sets into several inserts of about 100000 characters or bytes each
    public static void insertInChunks(ContentResolver resolver, Uri uri, ContentValues values) {
        // Up to 50 entries go in one insert with no size accounting.
        if (values.size() <= 50) {
            resolver.insert(uri, values);
            return;
        }
        ContentValues chunk = new ContentValues(100);
        Iterator<Map.Entry<String, Object>> iterator = values.valueSet().iterator();
        chunks: while (true) {
            int total = 0;
            // The iterator lives outside both loops, so after a chunk is sent the next pass
            // continues from the following entry, with total reset to 0.
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry == null) {
                    continue;
                }
                Object value = entry.getValue();
                boolean isString = value instanceof String;
                // Entries of other types are left in values and sent together in the final insert.
                if (!isString && !(value instanceof byte[])) {
                    continue;
                }
                String key = entry.getKey();
                int length;
                if (isString) {
                    String s = (String) value;
                    length = s.length();
                    chunk.put(key, s);
                } else {
                    byte[] bytes = (byte[]) value;
                    length = bytes.length;
                    chunk.put(key, bytes);
                }
                if (length >= 100000) {
                    String largeKey = entry.getKey();
                }
                total += length;
                // Removes the entry from the value set so it is not sent again in the final
                // insert. Example: 60 strings of 30000 characters reach 120000 on every fourth
                // entry, giving 15 chunk inserts and no leftover insert.
                iterator.remove();
                if (total >= 100000) {
                    resolver.insert(uri, chunk);
                    chunk.clear();
                    continue chunks;
                }
            }
            if (chunk.size() > 0) {
                resolver.insert(uri, chunk);
                chunk.clear();
            }
            // Whatever is left here is the non-String, non-byte[] entries, sent in a single
            // insert.
            if (values.size() > 0) {
                resolver.insert(uri, values);
            }
            return;
        }
    }

    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        // With a null context or info, neither the authority nor the superclass is set up.
        if (context != null && info != null) {
            if (authority == null) {
                // The authority from the manifest is used only if none was set earlier, and the
                // provider counts as main-process when it runs in the process named after the
                // package.
                setAuthority(info.authority, info.processName.equals(context.getPackageName()));
            }
            super.attachInfo(context, info);
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        initUri();
        // 65536 is the only code registered by initUri, for any four-segment path under the
        // authority.
        if (matchUri(uri) == 65536) {
            Object store = getStore(uri);
            if (store != null) {
                if (store instanceof SharedPreferences) {
                    SharedPreferences.Editor editor = ((SharedPreferences) store).edit();
                    // Clears the whole store; the key and type segments of the URI are ignored,
                    // and 1 is returned for either store kind.
                    editor.clear();
                    PrefsEditorUtil.applyOrCommit(editor);
                    return 1;
                }
                if (store instanceof JsonPrefs) {
                    JsonPrefs jsonPrefs = (JsonPrefs) store;
                    JsonPrefs.Editor jsonEditor = jsonPrefs.new Editor();
                    jsonEditor.clearAll();
                    jsonEditor.commit();
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        // Every URI gets the same item MIME type built from the current authority.
        return "vnd.android.cursor.item/vnd." + getAuthority() + ".item";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        initUri();
        if (matchUri(uri) == 65536) {
            Object store = getStore(uri);
            if (store != null) {
                if (store instanceof SharedPreferences) {
                    SharedPreferences.Editor editor = ((SharedPreferences) store).edit();
                    if (values != null) {
                        // Each value is mapped by its runtime type: null removes the key and
                        // byte[] is decoded by toStringSet into a string set.
                        for (Map.Entry<String, Object> entry : values.valueSet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if (value == null) {
                                editor.remove(key);
                            } else if (value instanceof String) {
                                editor.putString(key, (String) value);
                            } else if (value instanceof byte[]) {
                                editor.putStringSet(key, toStringSet((byte[]) value));
                            } else if (value instanceof Boolean) {
                                editor.putBoolean(key, (Boolean) value);
                            } else if (value instanceof Long) {
                                editor.putLong(key, (Long) value);
                            } else if (value instanceof Integer) {
                                editor.putInt(key, (Integer) value);
                            } else if (value instanceof Float) {
                                editor.putFloat(key, (Float) value);
                            } else {
                                // An unsupported type, such as Double here, returns before
                                // applyOrCommit, so none of this call's edits are saved.
                                return null;
                            }
                        }
                    }
                    PrefsEditorUtil.applyOrCommit(editor);
                    return null;
                }
                if (store instanceof JsonPrefs) {
                    JsonPrefs jsonPrefs = (JsonPrefs) store;
                    JsonPrefs.Editor jsonEditor = jsonPrefs.new Editor();
                    if (values != null) {
                        for (Map.Entry<String, Object> entry : values.valueSet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if (value == null) {
                                jsonEditor.removeKey(key);
                            } else if (value instanceof String) {
                                // putObject and putValue take the value before the key, while
                                // putStringList takes the key first.
                                jsonEditor.putObject((String) value, key);
                            } else if (value instanceof Boolean) {
                                jsonEditor.putValue(value, key);
                            } else if (value instanceof Long) {
                                jsonEditor.putValue(value, key);
                            } else if (value instanceof Integer) {
                                jsonEditor.putValue(value, key);
                            } else if (value instanceof Double) {
                                // The JSON branch takes Double where the SharedPreferences branch
                                // takes Float, and a Float here ends the call without commit.
                                jsonEditor.putValue(value, key);
                            } else if (value instanceof byte[]) {
                                jsonEditor.putStringList(key, toStringSet((byte[]) value));
                            } else {
                                return null;
                            }
                        }
                    }
                    jsonEditor.commit();
                }
            }
        }
        // Insert reports no row URI in any case; the effect is only the written store.
        return null;
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        initUri();
        if (matchUri(uri) == 65536) {
            List<String> pathSegments = uri.getPathSegments();
            // Segment 2 is the key and segment 3 a one-letter type code; the single cursor column
            // is named after the key.
            if (pathSegments != null && pathSegments.size() >= 4) {
                String key = uri.getPathSegments().get(2);
                String typeKey = uri.getPathSegments().get(3);
                MatrixCursor cursor = new MatrixCursor(new String[]{key});
                Object store = getStore(uri);
                if (store != null) {
                    if (store instanceof SharedPreferences) {
                        SharedPreferences prefs = (SharedPreferences) store;
                        // Code "c" answers whether the key exists as 1 or 0, and "k" returns all
                        // keys as JSON bytes, ignoring the key segment.
                        if ("c".equals(typeKey)) {
                            cursor.newRow().add(Integer.valueOf(prefs.contains(key) ? 1 : 0));
                            return cursor;
                        }
                        if ("k".equals(typeKey)) {
                            Set<String> keySet = prefs.getAll().keySet();
                            cursor.newRow().add(toJsonBytes(keySet));
                            return cursor;
                        }
                        // A missing key leaves the cursor with no rows, so a client keeps its
                        // default.
                        if (prefs.contains(key)) {
                            Object result;
                            if ("s".equals(typeKey)) {
                                result = prefs.getString(key, null);
                            } else if ("e".equals(typeKey)) {
                                Set<String> set = prefs.getStringSet(key, null);
                                result = toJsonBytes(set);
                            } else if ("b".equals(typeKey)) {
                                // Booleans travel as 1 or 0 because the cursor holds them as
                                // integers.
                                result = Integer.valueOf(prefs.getBoolean(key, false) ? 1 : 0);
                            } else if ("l".equals(typeKey)) {
                                result = Long.valueOf(prefs.getLong(key, 0));
                            } else if ("i".equals(typeKey)) {
                                result = Integer.valueOf(prefs.getInt(key, 0));
                            } else if ("f".equals(typeKey)) {
                                result = Float.valueOf(prefs.getFloat(key, 0));
                            } else {
                                // An unknown type code also yields an empty cursor.
                                return cursor;
                            }
                            cursor.newRow().add(result);
                        }
                    } else if (store instanceof JsonPrefs) {
                        JsonPrefs jsonPrefs = (JsonPrefs) store;
                        if ("c".equals(typeKey)) {
                            cursor.newRow().add(Integer.valueOf(jsonPrefs.hasKey(key) ? 1 : 0));
                            return cursor;
                        }
                        if ("k".equals(typeKey)) {
                            Set<String> keySet = jsonPrefs.keySet();
                            cursor.newRow().add(toJsonBytes(keySet));
                            return cursor;
                        }
                        if (jsonPrefs.hasKey(key)) {
                            Object result;
                            if ("s".equals(typeKey)) {
                                result = jsonPrefs.getString(key, null);
                            } else if ("e".equals(typeKey)) {
                                ArraySet<String> set = new ArraySet<>();
                                jsonPrefs.fillStringList(key, set);
                                result = toJsonBytes(set);
                            } else if ("b".equals(typeKey)) {
                                result = Integer.valueOf(jsonPrefs.getBoolean(key, false) ? 1 : 0);
                            } else if ("l".equals(typeKey)) {
                                // getLong and getInt take the default before the key.
                                result = Long.valueOf(jsonPrefs.getLong(0L, key));
                            } else if ("i".equals(typeKey)) {
                                result = Integer.valueOf(jsonPrefs.getInt(0, key));
                            } else if ("d".equals(typeKey)) {
                                result = Double.valueOf(jsonPrefs.getDouble(key, 0.0));
                            } else {
                                return cursor;
                            }
                            cursor.newRow().add(result);
                        }
                    }
                }
                return cursor;
            }
        }
        // Null is returned when the URI does not match or has fewer than four segments; an
        // unresolvable store instead gives an empty cursor.
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Writes go only through insert; update changes nothing.
        return 0;
    }

    public JsonPrefs getPrefs(String str) {
        JsonPrefs prefs = ContextCache.getOrCreate(getContext(), "jpref", str);
        return prefs;
    }

    // Path layout: <kind>/<store name>/<key>/<type>; kind "j" selects a JSON store
    public final Object getStore(Uri uri) {
        if (uri != null) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() == 4) {
                String storeName = pathSegments.get(1);
                if (!TextUtils.isEmpty(storeName)) {
                    // Any first segment other than "j" opens the SharedPreferences file of that
                    // name with mode 0 (private); an empty name or a segment count other than four
                    // gives null.
                    Object result = "j".equals(pathSegments.get(0)) ? getPrefs(storeName) : getContext().getSharedPreferences(storeName, 0);
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Opens the JsonPrefs used for direct access; a handle calls it only when its process check
     * selects direct mode.
     */
    public interface PreferenceFactory {
        JsonPrefs open(Context context, String name);
    }

    /**
     * Client for one named JSON store; a non-null prefs means direct access, and null means every
     * read is a provider query.
     */
    public static final class PreferencesHandle {
        public final Context context;
        public final String name;
        public final JsonPrefs prefs;

        public PreferencesHandle(Context context, String name, PreferenceFactory factory) {
            boolean sameProcess;
            synchronized (PreferencesRegistry.class) {
                if (PreferencesRegistry.mainProcessCache == null) {
                    // A null context counts as the package-named process.
                    boolean z = context == null || DeviceState.getProcessName(context).equals(context.getPackageName());
                    PreferencesRegistry.mainProcessCache = z;
                }
                sameProcess = PreferencesRegistry.mainProcessCache;
            }
            this.context = context;
            this.name = name;
            // Open the store directly only in the process that hosts the provider
            if (sameProcess == PreferencesRegistry.isMainProcess) {
                prefs = factory.open(context, name);
            } else {
                prefs = null;
            }
        }

        /**
         * Reads the value stored by ClientEditor.putStringList and appends its elements to the
         * caller's list. It returns null when the key is absent, and on malformed JSON it returns
         * the list with whatever was appended before the error.
         */
        public final Collection getStringList(String key, ArrayList list) {
            String json = getString(key);
            if (json == null) {
                return null;
            }
            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for (int i = 0; i < length; i += 1) {
                    list.add(array.optString(i));
                }
            } catch (JSONException e) {
            }
            return list;
        }

        public final String getString(String key) {
            if (prefs != null) {
                return prefs.getString(key, null);
            }
            String result = null;
            try {
                // Queries with type code "s" on a "j" store URI; an empty cursor or any thrown
                // error leaves null.
                Cursor cursor = context.getContentResolver().query(PreferencesRegistry.buildKeyUri(name, key, "s"), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Throwable th) {
            }
            return result;
        }

        public final boolean getBoolean(String key, boolean defaultValue) {
            if (prefs != null) {
                return prefs.getBoolean(key, defaultValue);
            }
            boolean result = defaultValue;
            try {
                Cursor cursor = context.getContentResolver().query(PreferencesRegistry.buildKeyUri(name, key, "b"), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The provider sends the boolean as a nonzero or zero integer; a missing
                        // key or an error keeps defaultValue.
                        result = cursor.getInt(0) != 0;
                    }
                    cursor.close();
                }
            } catch (Throwable th) {
            }
            return result;
        }

        /**
         * The mode is fixed at construction by whether the owner has direct prefs. In posted mode,
         * pendingValues is guarded by the owner's lock because EditorTask drains it on another
         * thread.
         */
        public static final class ClientEditor {
            public final ContentValues pendingValues;
            public final JsonPrefs.Editor prefsEditor;
            public final PreferencesHandle owner;

            public ClientEditor(PreferencesHandle owner) {
                this.owner = owner;
                if (owner.prefs != null) {
                    prefsEditor = owner.prefs.new Editor();
                    pendingValues = null;
                } else {
                    prefsEditor = null;
                    pendingValues = new ContentValues();
                }
            }

            public final void putStringList(String key, ArrayList list) {
                // A null list stores "[]"; a list of "a" and "b" stores the string ["a","b"].
                JSONArray array = new JSONArray();
                if (list != null) {
                    int len = list.size();
                    for (int i = 0; i < len; i += 1) {
                        array.put((String) list.get(i));
                    }
                }
                String json = array.toString();
                putString(key, json);
            }

            public final void putString(String key, String value) {
                if (prefsEditor != null) {
                    prefsEditor.putObject(value, key);
                } else {
                    // Locks on the owner, the same lock EditorTask.start takes, so a put racing a
                    // drain either lands in the snapshot or stays for the next commit.
                    synchronized (this.owner) {
                        pendingValues.put(key, value);
                    }
                }
            }

            public final void putBoolean(String key, boolean value) {
                if (prefsEditor != null) {
                    prefsEditor.putBoolean(key, value);
                } else {
                    synchronized (this.owner) {
                        pendingValues.put(key, value);
                    }
                }
            }

            public final void commit() {
                // Observers of this fixed URI are notified on every commit, in both modes. A posted
                // commit notifies after its values reach the provider.
                if (prefsEditor != null) {
                    prefsEditor.commit();
                    owner.context.getContentResolver().notifyChange(PreferencesRegistry.buildKeyUri(owner.name, "key", "cec"), null);
                } else {
                    // Nothing is sent here; the task snapshots pendingValues when it runs, so puts
                    // made before then ride along with this commit.
                    ApiCallbacks.post(new EditorTask(this));
                }
            }
        }
    }

    /**
     * Sends an editor's collected values to the provider on the worker thread.
     */
    public static final class EditorTask extends ApiCallbacks.ApiCallback {
        public final PreferencesHandle.ClientEditor editor;

        public EditorTask(PreferencesHandle.ClientEditor editor) {
            this.editor = editor;
        }

        @Override
        public final void start() {
            final ContentValues values;
            synchronized (editor.owner) {
                // The copy is what insertInChunks consumes by removing entries, and taking it
                // under the lock keeps provider calls outside the lock.
                values = new ContentValues(editor.pendingValues);
                editor.pendingValues.clear();
            }
            // The key and type segments are placeholders; insert reads only the store name and
            // writes every value in the chunk.
            insertInChunks(editor.owner.context.getContentResolver(), buildKeyUri(editor.owner.name, "key", "cec"), values);
            editor.owner.context.getContentResolver().notifyChange(buildKeyUri(editor.owner.name, "key", "cec"), null);
        }
    }

    public static synchronized void initAuthority(BaseApp app) {
        String packageName = app.getPackageName();
        if (packageName == null) {
            return;
        }
        // For package a.b, the authority is a.b.MultiProcessPreferencesProvider.
        String providerAuthority = packageName.concat(".MultiProcessPreferencesProvider");
        PackageManager manager = app.getPackageManager();
        if (manager == null) {
            return;
        }
        ProviderInfo info = manager.resolveContentProvider(providerAuthority, 0);
        // If no provider resolves under that authority, the caller is treated as main-process.
        setAuthority(providerAuthority, info == null || info.processName.equals(packageName));
    }

    public static Uri buildKeyUri(String storeName, String key, String type) {
        synchronized (PreferencesRegistry.class) {
            initUri();
            Uri uri = baseUri.buildUpon().appendPath("j").appendPath(storeName).appendPath(key).appendPath(type).build();
            return uri;
        }
    }

    public static String getAuthority() {
        String result;
        synchronized (PreferencesRegistry.class) {
            result = authority;
            if (result != null) {
                return result;
            }
            return null;
        }
    }

    public static synchronized int matchUri(Uri uri) {
        // Returns 65536 for a four-segment path under the authority, otherwise the -1 given to the
        // matcher's constructor.
        return uriMatcher.match(uri);
    }

    /**
     * The first non-empty authority wins; later calls, with the same or a different authority,
     * change neither field.
     */
    public static synchronized void setAuthority(String authority, boolean isMainProcess) {
        if (!TextUtils.isEmpty(authority)) {
            if (PreferencesRegistry.authority == null || authority.equals(PreferencesRegistry.authority)) {
                if (PreferencesRegistry.authority == null) {
                    PreferencesRegistry.authority = authority;
                    PreferencesRegistry.isMainProcess = isMainProcess;
                }
            }
        }
    }

    /**
     * Builds the matcher and base URI once; without an authority it returns and a later call tries
     * again.
     */
    public static void initUri() {
        synchronized (PreferencesRegistry.class) {
            if (baseUri == null) {
                String auth = getAuthority();
                if (auth == null) {
                    return;
                }
                uriMatcher = new UriMatcher(-1);
                uriMatcher.addURI(auth, "*/*/*/*", 65536);
                baseUri = Uri.parse("content://" + auth);
            }
        }
    }

    /**
     * One handle per name lives for the process. An empty name gives null, a later call with
     * another factory gets the cached handle, and the application context is stored instead of the
     * caller's.
     */
    public static synchronized PreferencesHandle getInstance(Context context, String name, PreferenceFactory factory) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ScatterMap<String, PreferencesHandle> map = instances;
        if (map == null) {
            instances = new MutableScatterMap<>();
        } else {
            PreferencesHandle cached = map.get(name);
            if (cached != null) {
                return cached;
            }
        }
        PreferencesHandle handle = new PreferencesHandle(context.getApplicationContext(), name, factory);
        instances.put(name, handle);
        return handle;
    }

    /**
     * Decodes a UTF-8 JSON array into a set, so duplicates collapse; malformed input yields an
     * empty or partial set, never null.
     */
    public static ArraySet<String> toStringSet(byte[] value) {
        ArraySet<String> set = new ArraySet<>();
        try {
            String json = new String(value, "UTF-8");
            JSONArray array = new JSONArray(json);
            int len = array.length();
            for (int i = 0; i < len; i += 1) {
                set.add(array.optString(i));
            }
        } catch (Exception e) {
        }
        return set;
    }

    /**
     * Inverse of toStringSet; a null set gives null, which a query adds to the cursor row as its
     * value.
     */
    public static byte[] toJsonBytes(Set<String> set) {
        if (set == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String s : set) {
            array.put(s);
        }
        try {
            String json = array.toString();
            return json.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
