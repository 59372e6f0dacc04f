/*
 * Content observer that recomputes a Boolean on every change and calls onValueChanged only when
 * the value differs from the last one seen.
 */
package unnamed;

import android.net.Uri;

import com.lorsaza.gphone.ap.main.CoreApp;

public abstract class ValueObserver extends ContentChangeObserver {
    public Object lastValue;

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        CoreApp instance = CoreApp.InstanceHolder.getInstance();
        Boolean value = computeValue(instance);
        Object current = this.lastValue;
        // The first change always notifies, because lastValue starts null; a null computed value
        // also notifies every time.
        if (current != null && current.equals(value)) {
            return;
        }
        this.lastValue = value;
        onValueChanged();
    }

    public abstract void onValueChanged();

    public abstract Boolean computeValue(CoreApp app);
}
