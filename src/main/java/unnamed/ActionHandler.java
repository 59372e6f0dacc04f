package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.setup.SetupStepFragment;
import com.lorsaza.gphone.ap.setup.host.SetupHost;
import com.lorsaza.gphone.ap.srvc.InitAppWorker;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Multi-purpose action; code selects which branch apply runs and what type value must be cast to.
 */
public final class ActionHandler implements Action {
    public final int code;
    public final Object value;

    public ActionHandler(int i, Object obj) {
        this.code = i;
        this.value = obj;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.code;
        Object obj2 = this.value;
        // Code 0 expects a SetupStepFragment as value and a Stage as input, code 1 a
        // RawWorkInfoDao_Impl and a HashMap, any other code a WorkDataStoreHolder and a
        // CorruptionException.
        switch (i) {
            case 0:
                {
                    SetupStepFragment fragment = (SetupStepFragment) obj2;
                    ViewDelegate messageDelegate = fragment.messageBinding;
                    ViewDelegate titleDelegate = fragment.titleBinding;
                    SetupStepFragment.Stage stage = (SetupStepFragment.Stage) obj;
                    SetupStepFragment.Companion companion = SetupStepFragment.Companion;
                    int index;
                    // A null stage maps to -1, so it matches no branch and only Unit is returned.
                    if (stage == null) {
                        index = -1;
                    } else {
                        index = SetupStepFragment.SwitchMaps.$SwitchMap$com$lorsaza$gphone$ap$setup$SetupStepFragment$Stage[stage.ordinal()];
                    }
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                AtomicInteger runState = InitAppWorker.initState;
                                Context context = fragment.蠬();
                                // The flag is written before the worker launch so the launched
                                // work can see it.
                                SharedPreferences.Editor editor = context.getSharedPreferences("BgCmdFgSrvc", 0).edit();
                                editor.putBoolean("s", true);
                                PrefEditors.apply(editor);
                                // Run state 2 skips the launch, so the worker is not started a
                                // second time.
                                if (InitAppWorker.initState.get() != 2) {
                                    InitAppWorker.Companion.requestToInitApp(context, true);
                                }
                                SetupHost host = fragment.getSetupHost();
                                if (host != null) {
                                    // Finishing happens last, after the flag and launch, so the
                                    // step ends only once the setup work is requested.
                                    host.finishStep(SetupStepFragment.class);
                                }
                            }
                        } else {
                            ValueFuture<Object>[] properties = SetupStepFragment.delegatedProperties;
                            ((TextView) titleDelegate.getValue(fragment, properties[0])).setText(fragment.getString(2131886212));
                            TextView view = (TextView) messageDelegate.getValue(fragment, properties[1]);
                            String intro = fragment.getString(2131886211, fragment.getString(2131886986));
                            String detail = fragment.getString(2131886520);
                            Random random = CoreApp.random;
                            view.setText(intro + "\n\n" + detail + "\n"
                                    + fragment.getString(2131886519, CoreApp.InstanceHolder.getInstance().getVersionLabel()));
                            String nextText = fragment.getString(2131886252);
                            SetupHost host = fragment.getSetupHost();
                            if (host != null) {
                                host.setNextButtonText(nextText);
                            }
                            SetupHost host2 = fragment.getSetupHost();
                            if (host2 != null) {
                                // Passing null and false hides the secondary button for this
                                // stage.
                                host2.setSecondaryButton(null, false);
                            }
                        }
                    } else {
                        ValueFuture[] properties = SetupStepFragment.delegatedProperties;
                        ((TextView) titleDelegate.getValue(fragment, properties[0])).setText(fragment.getString(2131886361));
                        ((TextView) messageDelegate.getValue(fragment, properties[1]))
                                .setText("\u2022 " + fragment.getString(2131887067) + "\n\u2022 " + fragment.getString(2131887057)
                                + "\n\u2022 " + fragment.getString(2131886362));
                        String nextText = fragment.getString(2131886252);
                        SetupHost host = fragment.getSetupHost();
                        if (host != null) {
                            host.setNextButtonText(nextText);
                        }
                        String secondaryText = fragment.getString(2131886275);
                        SetupHost host2 = fragment.getSetupHost();
                        if (host2 != null) {
                            // Unlike the second stage, this stage shows a secondary button with
                            // its own label.
                            host2.setSecondaryButton(secondaryText, true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                ((RawWorkInfoDao_Impl) obj2).屭((HashMap) obj);
                return Unit.INSTANCE;
            default:
                {
                    WorkDataStoreHolder holder = (WorkDataStoreHolder) obj2;
                    CorruptionException e = (CorruptionException) obj;
                    Logger2.logError((Logger) holder.logger.getValue(), "DataStore<Preferences> file corrupted, _blWorkData", e, false);
                    // Returning fresh preferences replaces the corrupted file instead of failing
                    // the read.
                    return new MutablePreferences(1, true);
                }
        }
    }
}
