/*
 * Runnable that performs one of two jobs chosen by type, with first, second and third holding that
 * job's arguments in order. Type 0 takes a WorkDatabase, a String and a WorkManagerImpl, and every
 * other type takes a FragmentTransitionImpl, a View and a Rect. Arguments of other types fail with
 * ClassCastException when run executes.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentTransitionImpl;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import java.util.Iterator;

public final class TaskRunnable2 implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable2(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String str = (String) this.second;
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) this.third;
                // Each string from workDatabase.奲().彏(str) is passed, together with the
                // WorkManagerImpl, to CancelWorkRunnable.蠲, one at a time; an empty result does
                // nothing.
                Iterator it = workDatabase.奲().彏(str).iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    CancelWorkRunnable.蠲(workManagerImpl, str2);
                }
                return;
            default:
                FragmentTransitionImpl fragmentTransitionImpl = (FragmentTransitionImpl) this.first;
                View view = (View) this.second;
                Rect rect = (Rect) this.third;
                // getClass raises a NullPointerException when first is null, before the static
                // this_ call, which uses only rect and view.
                fragmentTransitionImpl.getClass();
                FragmentTransitionImpl.this_(rect, view);
                return;
        }
    }
}
