/*
 * Builds the saved-state Bundle for a SavedStateHandleImpl. First it writes the current value of
 * each MutableValue from one map, and then the Bundle from each nested provider in another map,
 * into the handle through 蠲. It then turns the handle's LinkedHashMap into Pair2 entries in
 * insertion order and passes them to BundleKt.蠲.
 */
package unnamed;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final SavedStateHandleImpl handle;

    public SavedStateSaver(SavedStateHandleImpl savedStateHandleImpl) {
        this.handle = savedStateHandleImpl;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        SavedStateHandleImpl savedStateHandleImpl = this.handle;
        // Walks a copy of the map, so the loop never iterates the live map while values are
        // written through 蠲.
        for (Map.Entry entry : (Set<Map.Entry>) MapUtils.copyOfMap(savedStateHandleImpl.羻).entrySet()) {
            String str = (String) entry.getKey();
            MutableValue mutableValue = (MutableValue) entry.getValue();
            Object value = mutableValue.getValue();
            savedStateHandleImpl.蠲(value, str);
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) MapUtils.copyOfMap(savedStateHandleImpl.曫).entrySet()) {
            String str2 = (String) entry2.getKey();
            // Each nested provider is asked for its own Bundle, which is stored under that
            // provider's key.
            SavedStateRegistry.SavedStateProvider provider = (SavedStateRegistry.SavedStateProvider) entry2.getValue();
            Bundle bundle = provider.saveState();
            savedStateHandleImpl.蠲(bundle, str2);
        }
        LinkedHashMap linkedHashMap = savedStateHandleImpl.蠲;
        // The array is sized exactly to the map, so the loop below fills every slot with i.
        Pair2[] pairs = linkedHashMap.isEmpty() ? new Pair2[0] : new Pair2[linkedHashMap.size()];
        int i = 0;
        for (Map.Entry entry3 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String str3 = (String) entry3.getKey();
            Object value2 = entry3.getValue();
            pairs[i] = new Pair2(str3, value2);
            i++;
        }
        return BundleKt.蠲(Arrays.copyOf(pairs, pairs.length));
    }
}
