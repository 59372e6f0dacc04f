/*
 * Key-value preferences on an MMKV store, optionally namespaced so that each key becomes "id:key".
 * Reads go straight to MMKV under the instance lock and fall back to 0, false or null when the
 * store is absent or decoding fails. Writes are staged in an Editor and reach MMKV only on commit,
 * which removes keys first and then writes typed values while holding both locks.
 */
package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.MutableScatterMap;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MmkvPrefs{
	/**
	 * May be null: reads then return their defaults and commit returns false.
	 */
	public final MmkvStore store;
	public final String prefix;
	/**
	 * Scratch buffer reused by each buildKey call, so it is only touched while holding lock.
	 */
	public final StringBuilder keyBuilder;
	/**
	 * Guards reads and the key buffer; Editor.commit also takes it, so a flush never runs
	 * alongside a read.
	 */
	public final Object lock = new Object();

	public MmkvPrefs(MmkvStore mmkvStore, String id) {
		store = mmkvStore;
		// A null or empty id turns prefixing off: keys are used unchanged and no buffer is
		// allocated.
		if(TextUtils.isEmpty(id)){
			prefix = null;
			keyBuilder = null;
		}else{
			prefix = id;
			keyBuilder = new StringBuilder();
		}
	}

	/**
	 * Returns null when there is no store, the key holds no string, decoding throws, or the text
	 * is not a JSON array; only decode failures are reported, while parse failures are dropped.
	 */
	public final JSONArray getJsonArray(String key) {
		if (store != null) {
			synchronized (lock) {
				String fullKey = buildKey(key);
				String json;
				try {
					json = store.mmkv.decodeString(fullKey);
				} catch (Throwable e) {
					store.reportError("GetString()", e);
					json = null;
				}
				if (json != null) {
					try {
						return new JSONArray(json);
					} catch (JSONException ignored) {}
				}
			}
		}
		return null;
	}

	/**
	 * Returns 0 when there is no store or decoding throws, so a failed read looks the same as a
	 * stored 0.
	 */
	public final int getInt(String key) {
		if (store != null) {
			synchronized (lock) {
				String fullKey = buildKey(key);
				int value = 0;
				try {
					value = store.mmkv.decodeInt(fullKey);
				} catch (Throwable e) {
					store.reportError("GetInt()", e);
				}
				return value;
			}
		}
		return 0;
	}

	public final boolean getBoolean(String key) {
		if (store != null) {
			synchronized (lock) {
				String fullKey = buildKey(key);
				boolean value = false;
				try {
					value = store.mmkv.decodeBool(fullKey);
				} catch (Throwable e) {
					store.reportError("GetBoolean()", e);
				}
				return value;
			}
		}
		return false;
	}

	/**
	 * Appends each element to list as a long, keeping existing entries; elements that cannot be
	 * read as numbers become 0, and a missing or unreadable array adds nothing.
	 */
	public final void fillLongList(String key, ArrayList<Long> list){
		JSONArray array = getJsonArray(key);
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				list.add(array.optLong(i));
			}
		}
	}

	public final long getLong(String key) {
		if (store != null) {
			synchronized (lock) {
				String fullKey = buildKey(key);
				long value = 0L;
				try {
					value = store.mmkv.decodeLong(fullKey);
				} catch (Throwable e) {
					store.reportError("GetLong()", e);
				}
				return value;
			}
		}
		return 0L;
	}

	/**
	 * With prefix "p", key "x" becomes "p:x". The getters already hold lock when they call this,
	 * and Java monitors are re-entrant, so the nested synchronized does not block.
	 */
	public final String buildKey(String key){
		if(prefix != null){
			synchronized (lock){
				keyBuilder.setLength(0);
				return keyBuilder.append(prefix).append(':').append(key).toString();
			}
		}else{
			return key;
		}
	}

	/**
	 * Collects writes in pending, keyed by the unprefixed key, until commit; a later put for the
	 * same key replaces the earlier value, and a null value schedules a removal.
	 */
	public final class Editor {
		public final Object lock = new Object();
		public final MutableScatterMap<String, Object> pending = new MutableScatterMap<>();

		/**
		 * The value comes before the key here and in putInt and putObject, unlike putBoolean.
		 */
		public final void putLong(long value, String str) {
			synchronized (lock) {
				pending.set(str, value);
			}
		}

		public final void putInt(int value, String str) {
			synchronized (lock) {
				pending.set(str, value);
			}
		}

		public final void putBoolean(String str, boolean value) {
			synchronized (lock) {
				pending.set(str, value);
			}
		}

		/**
		 * An empty editor succeeds without touching the store; a missing store returns false and
		 * leaves the pending writes in place. Locks are taken outer first, then the editor's own,
		 * and with async set MMKV's async is called after the flush.
		 */
		public final boolean commit(boolean async) {
			if (pending.isEmpty()) {
				return true;
			}
			if (store != null) {
				synchronized (MmkvPrefs.this.lock){
					synchronized(lock){
						flushPending(store);
					}
					if(async){
						try {
							store.mmkv.async();
						} catch (Throwable e) {
							store.reportError("Async()", e);
						}
					}
				}
				return true;
			}
			return false;
		}

		/**
		 * Works in two passes: first every key with a null value is removed in one MMKV call, then
		 * each remaining value is written according to its runtime type, and values of any other
		 * type are skipped. pending is cleared at the end even if some writes failed, so failures
		 * are reported but not retried.
		 */
		public final void flushPending(MmkvStore mmkvStore) {
			if (pending.getSize() > 0) {
				// a null value marks a key to be removed
				ArrayList<String> removeKeys = new ArrayList<>();
				pending.forEach(new Function2() {
					@Override
					public Object invoke(Object rawKey, Object value) {
						String s = (String)rawKey;
						if (value == null) {
							String e2 = buildKey(s);
							removeKeys.add(e2);
						}
						return null;
					}
				});
				if (!removeKeys.isEmpty()) {
					try {
						String[] keys = removeKeys.toArray(new String[0]);
						try {
							mmkvStore.mmkv.removeValuesForKeys(keys);
						} catch (Throwable e) {
							mmkvStore.reportError("Remove(String[])", e);
						}
					} catch (Exception e) {
						BaseApp.AppAccess.reportException("remove keys(" + removeKeys + ")", e);
					}
					removeKeys.clear();
				}
				pending.forEach(new Function2() {
					@Override
					public Object invoke(Object rawKey, Object value) {
						String s = (String)rawKey;
						if (value != null) {
							String str = buildKey(s);
							try {
								if (value instanceof Boolean) {
									boolean booleanValue = (Boolean)value;
									try {
										mmkvStore.mmkv.encode(str, booleanValue);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(boolean)", e);
									}
								} else if (value instanceof Integer) {
									int intValue = (Integer)value;
									try {
										mmkvStore.mmkv.encode(str, intValue);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(int)", e);
									}
								} else if (value instanceof Long) {
									long longValue = (Long)value;
									try {
										mmkvStore.mmkv.encode(str, longValue);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(long)", e);
									}
								} else if (value instanceof Float) {
									float floatValue = (Float)value;
									try {
										mmkvStore.mmkv.encode(str, floatValue);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(float)", e);
									}
								} else if (value instanceof Double) {
									double doubleValue = (Double)value;
									try {
										mmkvStore.mmkv.encode(str, doubleValue);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(double)", e);
									}
								} else if (value instanceof String) {
									mmkvStore.putString(str, (String) value);
								} else if (value instanceof JSONArray || value instanceof JSONObject) {
									mmkvStore.putString(str, value.toString());
								} else if (value instanceof Parcelable) {
									Parcelable parcelable = (Parcelable)value;
									MMKV mmkv = mmkvStore.mmkv;
									try {
										mmkv.encode(str, parcelable);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(Parcelable)", e);
									}
								} else if (value instanceof byte[]) {
									byte[] bytes = (byte[])value;
									MMKV mmkv = mmkvStore.mmkv;
									try {
										mmkv.encode(str, bytes);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(byte[])", e);
									}
								} else if (value instanceof Set) {
									Set set = (Set)value;
									MMKV mmkv = mmkvStore.mmkv;
									try {
										mmkv.encode(str, set);
									} catch (Throwable e) {
										mmkvStore.reportError("Put(Set<String>)", e);
									}
								}
							}
							catch(Exception ex){
								BaseApp.AppAccess.reportException("put("+str+"), Object", ex);
							}
						}
						return null;
					}
				});
				pending.clear();
			}
		}

		public final void putObject(Object value, String str) {
			synchronized (lock) {
				pending.set(str, value);
			}
		}
	}
}
