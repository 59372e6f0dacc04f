/*
 * Wraps NFC tasks used elsewhere in the app. writeNfcTag writes an NDEF message to a tag. It uses
 * the tag's Ndef technology if present, or else formats an NdefFormatable tag with the message.
 * isNfcSupported works out once whether the device has NFC, and setNfcEnabled switches NFC through
 * NfcAdapter's hidden enable and disable methods, found by reflection. The reflected methods and
 * the support answer live in static fields shared by all callers. NfcTag models the last scanned
 * tag, stored in the "last_nfc" JsonPrefs under "i", "u" and "m", with a list "r" of rule ids that
 * load checks against the rules currently running.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class NfcHelper {
    public static Method enableMethod;
    /**
     * Set before the lookup starts, so the reflective lookup is tried at most once per process,
     * even when it fails.
     */
    public static boolean reflectionResolved;
    public static Method disableMethod;
    /**
     * Null until isNfcSupported first runs; afterwards it holds the cached answer.
     */
    public static Boolean nfcSupported;

    /**
     * Returns true only when the message was written or the tag was formatted with it; every path
     * closes the technology it connected. The flag z controls whether most failures are logged or
     * reported, while a read-only tag is always logged. The Ndef technology is preferred, and
     * NdefFormatable is used only when the tag has no Ndef.
     */
    public static boolean writeNfcTag(FragmentActivity fragmentActivity, Tag tag, NdefMessage ndefMessage, boolean z) {
        Exception e;
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            try {
                ndef.connect();
                // Writability is checked before size, so a read-only tag fails with the readonly
                // message even when it is also too small.
                if (!ndef.isWritable()) {
                    DiagnosticLog.logInfo(fragmentActivity, "write nfc tag: readonly tag");
                    try {
                        ndef.close();
                    } catch (IOException unused) {
                    }
                    return false;
                } else if (ndef.getMaxSize() < ndefMessage.toByteArray().length) {
                    if (z) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("write nfc tag: not enough space, max size is ");
                        sb.append(ndef.getMaxSize());
                        sb.append(", need ");
                        sb.append(ndefMessage.toByteArray().length);
                        DiagnosticLog.logInfo(fragmentActivity, sb.toString());
                    }
                    try {
                        ndef.close();
                    } catch (IOException unused2) {
                    }
                    return false;
                } else {
                    // The write sits in its own try, so a lost tag is told apart from other I/O or
                    // format errors, and the tag is closed before returning.
                    try {
                        ndef.writeNdefMessage(ndefMessage);
                    } catch (TagLostException e2) {
                        if (z) {
                            DiagnosticLog.logError(fragmentActivity, "write nfc tag: tag lost", e2);
                        }
                        try {
                            ndef.close();
                        } catch (IOException unused3) {
                        }
                        return false;
                    } catch (IOException | FormatException e3) {
                        Exception e4 = e3;
                        if (z) {
                            BaseApp.AppAccess.reportException("write nfc tag: write msgNdef", e4);
                        }
                        try {
                            ndef.close();
                        } catch (IOException unused4) {
                        }
                        return false;
                    } catch (Throwable th) {
                        try {
                            ndef.close();
                        } catch (IOException unused5) {
                        }
                        throw th;
                    }
                    try {
                        ndef.close();
                    } catch (IOException unused6) {
                    }
                    return true;
                }
            } catch (IOException e5) {
                e = e5;
                if (z) {
                    BaseApp.AppAccess.reportException("write nfc tag: connect", e);
                }
                try {
                    ndef.close();
                } catch (IOException unused7) {
                }
                return false;
            } catch (Throwable th2) {
                try {
                    ndef.close();
                } catch (IOException unused8) {
                }
                throw th2;
            }
        } else {
            // An unformatted tag is formatted and given the message in one step; no capacity check
            // is made on this path.
            NdefFormatable ndefFormatable = NdefFormatable.get(tag);
            if (ndefFormatable != null) {
                try {
                    ndefFormatable.connect();
                    ndefFormatable.format(ndefMessage);
                } catch (TagLostException e6) {
                    if (z) {
                        DiagnosticLog.logError(fragmentActivity, "write nfc tag: tag lost", e6);
                    }
                    try {
                        ndefFormatable.close();
                    } catch (IOException unused9) {
                    }
                    return false;
                } catch (IOException | FormatException e7) {
                    Exception e8 = e7;
                    if (z) {
                        BaseApp.AppAccess.reportException("write nfc tag: write msgNdef", e8);
                    }
                    try {
                        ndefFormatable.close();
                    } catch (IOException unused10) {
                    }
                    return false;
                } catch (Throwable th3) {
                    try {
                        ndefFormatable.close();
                    } catch (IOException unused11) {
                    }
                    throw th3;
                }
                try {
                    ndefFormatable.close();
                } catch (IOException unused12) {
                }
                return true;
            }
            // The tag offers neither Ndef nor NdefFormatable, so nothing can be written.
            if (z) {
                DiagnosticLog.logInfo(fragmentActivity, "write nfc tag: no ndef");
            }
            return false;
        }
    }

    /**
     * Returns null when the NFC system service is not available; callers treat that as no NFC.
     */
    public static NfcAdapter getNfcAdapter() {
        NfcManager nfcManager = (NfcManager) CoreApp.InstanceHolder.getInstance().getSystemService("nfc");
        if (nfcManager != null) {
            return nfcManager.getDefaultAdapter();
        }
        return null;
    }

    /**
     * NFC counts as supported only if the system feature is declared and an adapter exists. The
     * answer is computed on the first call and kept for the life of the process.
     */
    public static synchronized boolean isNfcSupported() {
        if (nfcSupported != null) {
            return nfcSupported.booleanValue();
        }
        boolean z = CoreApp.InstanceHolder.getInstance().getPackageManager().hasSystemFeature("android.hardware.nfc") && getNfcAdapter() != null;
        nfcSupported = Boolean.valueOf(z);
        return z;
    }

    /**
     * Returns false when NFC is unsupported, when the needed hidden method could not be found, or
     * when invoking it throws; otherwise it returns the Boolean result of the hidden method.
     */
    public static boolean setNfcEnabled(boolean z) {
        Context context = CoreApp.InstanceHolder.getInstance();
        if (!isNfcSupported()) {
            DiagnosticLog.logInfo(context, "toggle nfc: system not support");
            return false;
        }
        if (!reflectionResolved) {
            reflectionResolved = true;
            try {
                enableMethod = NfcAdapter.class.getMethod("enable", new Class[0]);
                // The hidden methods are invoked reflectively, so access checks are turned off on
                // each one once it has been found.
                enableMethod.setAccessible(true);
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("NfcAdapter.enable()", e);
                enableMethod = null;
            }
            // the hidden disable() is only looked up when enable() was found
            if (enableMethod != null) {
                try {
                    disableMethod = NfcAdapter.class.getMethod("disable", new Class[0]);
                    disableMethod.setAccessible(true);
                } catch (Exception e2) {
                    BaseApp.AppAccess.reportException("NfcAdapter.disable()", e2);
                    disableMethod = null;
                }
            }
        }
        // The adapter is fetched again on every call, and the cached Method is invoked on it.
        NfcAdapter defaultAdapter = ((NfcManager) context.getSystemService("nfc")).getDefaultAdapter();
        if (z) {
            if (enableMethod == null) {
                return false;
            }
            try {
                return ((Boolean) enableMethod.invoke(defaultAdapter, new Object[0])).booleanValue();
            } catch (Exception e3) {
                BaseApp.AppAccess.reportException("enable NFC option", e3);
                return false;
            }
        } else if (disableMethod == null) {
            return false;
        } else {
            try {
                return ((Boolean) disableMethod.invoke(defaultAdapter, new Object[0])).booleanValue();
            } catch (Exception e4) {
                BaseApp.AppAccess.reportException("disable NFC option", e4);
                return false;
            }
        }
    }

    /**
     * Immutable description of a scanned tag: profile id, optional URI and MIME type, and a
     * display name derived from them.
     */
    public static final class NfcTag {
        public final String profileId;
        public final String uriString;
        public final String mimeType;
        public final String displayName;

        public NfcTag(String str, String str2, String str3) {
            this.profileId = str;
            this.uriString = str2;
            this.mimeType = str3;
            if (str2 != null) {
                Uri parse = Uri.parse(str2);
                if (parse != null) {
                    String str4 = null;
                    if ("aprofiles".equals(parse.getScheme()) && "tag".equals(parse.getAuthority())) {
                        String lastPathSegment = parse.getLastPathSegment();
                        // The name was written URL-encoded (TagWriteTask), so the raw segment is
                        // decoded once; the segment that Uri already decoded is not decoded again.
                        if (lastPathSegment != null) {
                            String encodedPath = parse.getEncodedPath();
                            try {
                                // If UTF-8 decoding throws, the segment as already decoded by Uri
                                // is kept.
                                lastPathSegment = URLDecoder.decode(encodedPath.substring(encodedPath.lastIndexOf('/') + 1), "UTF-8");
                            } catch (UnsupportedEncodingException unused) {
                            }
                        }
                        if (!TextUtils.isEmpty(lastPathSegment)) {
                            str4 = lastPathSegment;
                        }
                    }
                    if (str4 == null) {
                        str4 = str;
                    }
                    this.displayName = str4;
                    return;
                }
            }
            this.displayName = str;
        }

        /**
         * Every NfcTag record is read from and written to this same "last_nfc" preference store.
         */
        public static JsonPrefs getPrefs() {
            return ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "last_nfc");
        }

        /**
         * Returns true only if there was something to remove, so an empty store is not rewritten.
         */
        public static boolean clear() {
            JsonPrefs prefs = getPrefs();
            if (prefs.size() > 0) {
                JsonPrefs.Editor edit = prefs.new Editor();
                edit.clearAll();
                edit.commit();
                return true;
            }
            return false;
        }

        /**
         * Returns null when no profile id is stored. With z true, the stored rule ids are pruned
         * to those still running: with "r" [3,7] and running rules [7,9], "r" becomes [7] and is
         * saved. An empty "r", a null running array or an empty result clears the whole record and
         * returns null.
         */
        public static NfcTag load(boolean z) {
            JsonPrefs prefs = getPrefs();
            String string = prefs.getString("i", null);
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            if (z) {
                ArrayList arrayList = new ArrayList();
                prefs.fillLongList("r", arrayList);
                if (arrayList.size() <= 0) {
                    clear();
                    return null;
                }
                boolean z2 = false;
                Long[] runningIdsArray = RuleManager.Holder.INSTANCE.getRunningRuleIds();
                if (runningIdsArray == null) {
                    arrayList.clear();
                    z2 = true;
                } else {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (!FragmentTransactions.containsElement((Long) it.next(), runningIdsArray)) {
                            it.remove();
                            z2 = true;
                        }
                    }
                }
                // Storage is rewritten only when at least one id was dropped.
                if (z2) {
                    if (arrayList.size() == 0) {
                        clear();
                        return null;
                    }
                    JsonPrefs.Editor edit = prefs.new Editor();
                    edit.putStringList("r", arrayList);
                    edit.commit();
                }
            }
            return new NfcTag(string, prefs.getString("u", null), prefs.getString("m", null));
        }

        /**
         * With a nonzero id j, the same tag as the stored one appends j to the existing "r" list,
         * while a different tag overwrites the three fields and starts "r" afresh as [j]. With j
         * equal to zero, the fields are overwritten and "r" is left untouched.
         */
        public static void save(long j, String str, String str2, String str3) {
            JsonPrefs prefs = getPrefs();
            JsonPrefs.Editor edit = prefs.new Editor();
            String string = prefs.getString("i", null);
            String string2 = prefs.getString("u", null);
            String string3 = prefs.getString("m", null);
            // Null-safe comparison of all three fields, so two nulls count as equal.
            boolean z = Intrinsics.areEqual(str, string) && Intrinsics.areEqual(str2, string2) && Intrinsics.areEqual(str3, string3);
            if (j != 0) {
                Collection collection;
                if (z) {
                    collection = new ArrayList();
                    prefs.fillLongList("r", collection);
                } else {
                    edit.putObject(str, "i");
                    edit.putObject(str2, "u");
                    edit.putObject(str3, "m");
                    collection = new ArrayList();
                }
                collection.add(Long.valueOf(j));
                edit.putStringList("r", collection);
            } else {
                edit.putObject(str, "i");
                edit.putObject(str2, "u");
                edit.putObject(str3, "m");
            }
            edit.commit();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof NfcTag) {
                NfcTag other = (NfcTag) obj;
                if (!this.displayName.equals(this.profileId)) {
                    return Intrinsics.areEqual(this.displayName, other.displayName);
                }
                if (TextUtils.isEmpty(this.uriString) && TextUtils.isEmpty(this.mimeType)) {
                    return Intrinsics.areEqual(this.profileId, other.profileId);
                }
                if (Intrinsics.areEqual(this.uriString, other.uriString) && Intrinsics.areEqual(this.mimeType, other.mimeType)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String toString() {
            return new StringBuilder("[id:").append(this.profileId).append(", uri:").append(this.uriString).append(", mime:").append(this.mimeType).append("]").toString();
        }

        /**
         * Builds a key such as "#p1" when URI and MIME type are both null, "#p1(uri)" or
         * "#p1(mime)" when only one is present, and "#p1(uri,mime)" when both are. Empty strings
         * count as present.
         */
        public final String toTagKey() {
            String str2 = this.profileId;
            String str3 = this.mimeType;
            String str4 = this.uriString;
            if (str4 == null && str3 == null) {
                return "#".concat(str2);
            }
            if (str4 != null && str3 == null) {
                return "#" + str2 + "(" + str4 + ")";
            }
            if (str4 == null && str3 != null) {
                return "#" + str2 + "(" + str3 + ")";
            }
            return new StringBuilder("#").append(str2).append("(").append(str4).append(",").append(str3).append(")").toString();
        }
    }
}
