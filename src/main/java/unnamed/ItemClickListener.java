package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.os.BundleKt;

public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;

    public ItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * i indexes the adapter, and a null item sets no result. The result bundle holds the
     * fragment's arguments under "a" and the rule id under "r".
     */
    @Override
    public final void onClick(DialogInterface di, int i) {
        String tag = BaseFragment.TAG;
        var fragment = this.fragment;
        Rule item = ((BaseFragment.RuleAdapter) fragment.adapterLazy.getValue()).getItem(i);
        if (item != null) {
            Bundle args = fragment.arguments;
            Pair2 argsPair = new Pair2<>("a", args);
            Long ruleId = item.ruleId;
            fragment.setResultBundle(BundleKt.蠲(argsPair, new Pair2<>("r", ruleId)));
        }
    }
}
