package unnamed;

import android.adservices.topics.TopicsManager;
import android.graphics.Insets;
import android.os.Parcel;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Thin typed accessors around platform and library calls.
 */
public final class CompatHelper implements ComponentFactory {

    public static int getCutoutMode(WindowManager.LayoutParams wa){
        return wa.layoutInDisplayCutoutMode;
    }

    public static TopicsManager asTopicsManager(Object obj){
        return (TopicsManager)obj;
    }

    public static int getRightInset(Insets insets){
        return insets.right;
    }

    /**
     * Recycles the parcel after reading, so callers must not reuse it.
     */
    public static IObjectWrapper readWrapper(Parcel parcel){
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    @NonNull
    @Override
    public Object create(@NonNull ComponentContainer componentContainer) {
        // This was one of firebase's ExecutorsRegistrar factories (it hands out one of its shared
        // executors, which are private to the library); the app never registers this class.
        throw new UnsupportedOperationException("ExecutorsRegistrar factory");
    }
}
