package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent MMKV without its native library: a key-value store per id, kept in memory
 * and written to a file (root dir / id) after each change, so values survive a restart. Only the
 * calls the app makes.
 */
public class MMKV {
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static final Map<String, MMKV> opened = new HashMap<>();

    private final String mmapID;
    private final File file;
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    /**
     * The stand-in has no native code, so the loader is not asked to load anything; the handler
     * would hear of mmap failures, which this store does not have.
     */
    public static String initialize(Context context, String rootDir, LibLoader loader, Object handler) {
        synchronized (opened) {
            MMKV.rootDir = rootDir;
            new File(rootDir).mkdirs();
        }
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID, String rootPath) {
        synchronized (opened) {
            String dir = rootPath != null ? rootPath : rootDir;
            if (dir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            File file = new File(dir, mmapID);
            String key = file.getAbsolutePath();
            MMKV kv = opened.get(key);
            if (kv == null) {
                kv = new MMKV(mmapID, file);
                opened.put(key, kv);
            }
            return kv;
        }
    }

    private MMKV(String mmapID, File file) {
        this.mmapID = mmapID;
        this.file = file;
        load();
    }

    public String mmapID() {
        return mmapID;
    }

    // ── reads ──

    public synchronized String decodeString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public synchronized int decodeInt(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public synchronized long decodeLong(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public synchronized boolean decodeBool(String key) {
        Object v = values.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.isEmpty() ? null : values.keySet().toArray(new String[0]);
    }

    public synchronized long count() {
        return values.size();
    }

    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    // ── writes ──

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    /** Parcelables are kept as their marshalled bytes. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return put(key, p.marshall());
        } finally {
            p.recycle();
        }
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public synchronized void removeValuesForKeys(String[] keys) {
        for (String key : keys) {
            values.remove(key);
        }
        save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    /** The file holds only live entries, so there is nothing to reclaim. */
    public void trim() {
    }

    /** Every change is already on disk. */
    public void sync() {
    }

    public void async() {
    }

    /** Drops this instance; the next mmkvWithID for the id reads the file again. */
    public void close() {
        synchronized (opened) {
            opened.values().remove(this);
        }
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    // ── file ──

    private static final int T_BOOL = 1, T_INT = 2, T_LONG = 3, T_FLOAT = 4, T_DOUBLE = 5, T_STRING = 6,
            T_BYTES = 7, T_SET = 8;

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                int type = in.readByte();
                Object v;
                switch (type) {
                    case T_BOOL: v = in.readBoolean(); break;
                    case T_INT: v = in.readInt(); break;
                    case T_LONG: v = in.readLong(); break;
                    case T_FLOAT: v = in.readFloat(); break;
                    case T_DOUBLE: v = in.readDouble(); break;
                    case T_STRING: v = readString(in); break;
                    case T_BYTES: {
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        v = b;
                        break;
                    }
                    case T_SET: {
                        int m = in.readInt();
                        HashSet<String> set = new HashSet<>();
                        for (int j = 0; j < m; j++) {
                            set.add(readString(in));
                        }
                        v = set;
                        break;
                    }
                    default: throw new IOException("bad type " + type);
                }
                values.put(key, v);
            }
        } catch (IOException e) {
            // a damaged file keeps what was read before the damage
        }
    }

    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
                out.writeInt(values.size());
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    out.writeUTF(e.getKey());
                    Object v = e.getValue();
                    if (v instanceof Boolean) {
                        out.writeByte(T_BOOL);
                        out.writeBoolean((Boolean) v);
                    } else if (v instanceof Integer) {
                        out.writeByte(T_INT);
                        out.writeInt((Integer) v);
                    } else if (v instanceof Long) {
                        out.writeByte(T_LONG);
                        out.writeLong((Long) v);
                    } else if (v instanceof Float) {
                        out.writeByte(T_FLOAT);
                        out.writeFloat((Float) v);
                    } else if (v instanceof Double) {
                        out.writeByte(T_DOUBLE);
                        out.writeDouble((Double) v);
                    } else if (v instanceof String) {
                        out.writeByte(T_STRING);
                        writeString(out, (String) v);
                    } else if (v instanceof byte[]) {
                        out.writeByte(T_BYTES);
                        out.writeInt(((byte[]) v).length);
                        out.write((byte[]) v);
                    } else {
                        Set<?> set = (Set<?>) v;
                        out.writeByte(T_SET);
                        out.writeInt(set.size());
                        for (Object s : set) {
                            writeString(out, (String) s);
                        }
                    }
                }
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }

    // writeUTF is limited to 64 KB, so strings go as length + UTF-8 bytes
    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, "UTF-8");
    }
}
