package unnamed;

import com.lorsaza.gphone.ap.srvc.InitAppWorker;

/**
 * Producer whose result is a Boolean that only reports whether init state has reached exactly 2.
 */
public final class AppInitCompleteCheck implements Producer {
    // true once the app init state has reached 2.
    @Override
    public final Object invoke() {
        return InitAppWorker.initState.get() == 2;
    }
}
