package com.lorsaza.gphone.ap.wnd.NfcTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.srvc.InitAppWorker;
import com.lorsaza.gphone.ap.srvc.SysRecv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.NfcHelper;
import unnamed.NfcTagCondition;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.NfcTagFragment;

/**
 * A blank tag is scanned in AddNfcTagWnd, named "Home" and written on the second scan; a rule
 * "tag Home -> profile" is made with it, and reading the tag (ReadNfcTagWnd) runs that profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNfcTagWndTest {
    private static final byte[] TAG_ID = {1, 2, 3, 4};
    private final NdefMessage[] written = new NdefMessage[1];

    @Test
    public void writtenTagRunsItsProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AddNfcTagWnd> ctl = openWindow(app);
        AddNfcTagWnd wnd = ctl.get();
        // Until a tag is read the window asks for one; the read tag's part stays hidden.
        assertEquals(View.VISIBLE, wnd.findViewById(R.id.pending_empty).getVisibility());
        assertEquals(View.GONE, wnd.findViewById(R.id.pending_content).getVisibility());
        Intent scan = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(null));
        ctl.newIntent(scan);
        waitFor(() -> NfcTagFragment.findInstance(wnd) != null && NfcTagFragment.findInstance(wnd).pending);
        assertEquals(View.GONE, wnd.findViewById(R.id.pending_empty).getVisibility());
        assertEquals(View.VISIBLE, wnd.findViewById(R.id.pending_action_row).getVisibility());
        assertEquals(app.getString(R.string.nfc_name_tag), ((Button) wnd.findViewById(R.id.pending_primary)).getText().toString());
        wnd.findViewById(R.id.pending_primary).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dlg_edit_text)).setText("Home");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ctl.newIntent(scan);
        waitFor(() -> written[0] != null);
        assertEquals("aprofiles://tag/Home", written[0].getRecords()[0].toUri().toString());
        // Scanned once more, the window shows the named tag; Done hands it back.
        Intent again = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(written[0]));
        ctl.newIntent(again);
        waitFor(() -> NfcTagFragment.findInstance(wnd).pending && NfcTagFragment.findInstance(wnd).tagInfo.uriString != null);
        wnd.findViewById(R.id.done).performClick();
        Intent added = shadowOf(wnd).getResultIntent();
        assertNotNull(added);

        // A rule "tag Home scanned -> profile" (rules on, phone booted) as the rule editor makes it.
        ShadowSystemProperties.override("sys.boot_completed", "1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_rule", true).commit();
        InitAppWorker.initState.set(0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        waitFor(InitAppWorker::isInitDone);
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile prof = mgr.getProfiles().get(3);
        // A profile started by hand holds rules off; an earlier test may have left one running.
        Profile byHand = mgr.findProfileById(mgr.activeProfileId.get());
        if (byHand != null) {
            mgr.stopProfile(byHand, null);
        }
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.startProfileId = prof.id;
        ArrayList<NfcHelper.NfcTag> tags = new ArrayList<>();
        tags.add(new NfcHelper.NfcTag(added.getStringExtra(AddNfcTagWnd.EXTRA_ID),
                added.getStringExtra(AddNfcTagWnd.EXTRA_UID), added.getStringExtra(AddNfcTagWnd.EXTRA_MESSAGE)));
        rule.addCondition(new NfcTagCondition(tags));
        RuleManager.Holder.INSTANCE.setRuleEnabled(rule, true);

        Intent read = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(written[0]));
        Robolectric.buildActivity(ReadNfcTagWnd.class, read).setup();
        waitFor(() -> NfcHelper.NfcTag.load(false) != null);
        assertEquals("Home", NfcHelper.NfcTag.load(false).displayName);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent scanned = sent.get(sent.size() - 1);
        assertEquals("com.lorsaza.gphone.ap.srvc.NfcTagScanned", scanned.getAction());
        assertEquals(SysRecv.class.getName(), scanned.getComponent().getClassName());
        assertNotNull(scanned.getStringExtra("id"));
        new SysRecv().onReceive(app, scanned); // explicit broadcast: Robolectric delivers by filter only
        // A rule's run makes the profile the last activated one (only a user's start marks it active).
        waitFor(() -> RuleManager.Holder.INSTANCE.isRuleRunning(rule)
                && ProfileManager.getLastActivatedProfile(app) != null
                && ProfileManager.getLastActivatedProfile(app).id == prof.id);
    }

    @Test
    public void scannedTagShowsItsNameAsWritten() throws Exception {
        ActivityController<AddNfcTagWnd> ctl = openWindow(RuntimeEnvironment.getApplication());
        AddNfcTagWnd wnd = ctl.get();
        // A tag named "Home 50%", as TagWriteTask writes it (URL-encoded).
        NdefMessage msg = new NdefMessage(new NdefRecord[] {NdefRecord.createUri("aprofiles://tag/Home+50%25")});
        ctl.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(msg)));
        waitFor(() -> NfcTagFragment.findInstance(wnd) != null && NfcTagFragment.findInstance(wnd).pending);
        assertEquals("Home 50%", ((TextView) wnd.addTagFragment.requireView().findViewById(R.id.title)).getText().toString());
    }

    /** AddNfcTagWnd opened on a phone whose NFC is on. */
    private static ActivityController<AddNfcTagWnd> openWindow(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcHelper.nfcSupported = null;
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        return Robolectric.buildActivity(AddNfcTagWnd.class).setup();
    }

    /** An NDEF tag (writable, 1 KB) holding msg, with a tag service that keeps what is written. */
    private Tag tag(NdefMessage msg) {
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", msg);
        ndef.putInt("ndefmaxlength", 1024);
        ndef.putInt("ndefcardstate", Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt("ndeftype", Ndef.TYPE_2);
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[] {INfcTag.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "ndefWrite":
                            written[0] = (NdefMessage) args[1];
                            return 0;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "tag service";
                        default:
                            Class<?> type = m.getReturnType();
                            return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                    }
                });
        Tag tag = new Tag(TAG_ID, new int[] {6 /* NDEF */}, new Bundle[] {ndef}, 1, 0L, service);
        // Robolectric's connect() only sets a flag; the tag is marked connected as a real connect does.
        tag.setConnectedTechnology(6);
        return tag;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
