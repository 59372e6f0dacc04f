package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Fragment that stores an activity result and hands it to {@link #deliverResult} later.
 */
public abstract class PendingSession extends Fragment {

	public Intent resultData;
	/**
	 * requestCode -1 means no result is stored.
	 */
	public int requestCode = -1, resultCode;
	public DefaultLifecycleObserver lifecycleHook;

	@Override
	public void 欏(int requestCode, int resultCode, Intent data) {
		// The result is only stored here; it is handed on later in 蠵.
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.resultData = data;
		super.欏(requestCode, resultCode, data);
	}

	/** Finds a view inside this fragment's view */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
		return (E)ViewUtils.getView(コ, id);
	}

	/** Called with the stored activity result */
	public void deliverResult(int requestCode, int resultCode, Intent resultData) {
	}

	/** Removes the fragment carrying this fragment's tag from its activity */
	public final void removeFragment() {
		FragmentActivity act = 攦();
		String tag = 鷛;
		FragmentManager fm = act.getSupportFragmentManager();
		Fragment f = fm.鷙(tag);
		if (null != f) {
			FragmentTransaction ftrans = fm.羻();
			ftrans.麜(f);
			// The commit is skipped when the activity window is invalid, and any exception from it
			// is swallowed, so the fragment may stay attached.
			if (!ActivityHelper.isWndInvalid(act)) {
				try {
					ftrans.羻();//需处于活动态
				}catch (Throwable e) {
				}
			}
		}
	}

	public final boolean isInvalid() {
		return BaseFragmentWnd.IsWndInvalid(灒());
	}

	@Override
	public void 蘠(Context context) {
		super.蘠(context);
		LifecycleOwner owner = 灒();
		if (null != owner) {
			// Unregisters itself from the lifecycle on its first 曫 call
			lifecycleHook = new DefaultLifecycleObserver()
			{
				@Override
				public void 曫(LifecycleOwner owner) {
					// The null check makes the removal happen only once, even if 躩 also runs.
					if (null != lifecycleHook) {
						owner.getLifecycle().屭(lifecycleHook);
						lifecycleHook = null;
					}
					if (owner instanceof Activity) {
					}
				}

				@Override
				public void 羻() {
				}

				@Override
				public void 蠲(LifecycleOwner owner) {
				}

				@Override
				public void 鐱(LifecycleOwner owner) {
				}

				@Override
				public void 飋(LifecycleOwner owner) {
				}

				@Override
				public void 鰫(LifecycleOwner owner) {
				}
			};
			owner.getLifecycle().蠲(lifecycleHook);
		}
	}

	@Override
	public void 蠵() {
		// Delivers a stored result at most once; clearing the fields makes later calls do nothing
		// until a new result arrives.
		int rc = requestCode;
		if (rc != -1) {
			deliverResult(rc, resultCode, resultData);
			this.resultData = null;
			this.requestCode = -1;
		}
		this.灦 = true;
	}

	@Override
	public void 躩() {
		// Unregisters the hook only if it has not already removed itself.
		if (null != lifecycleHook) {
			LifecycleOwner owner = 灒();
			if (null != owner) {
				owner.getLifecycle().屭(lifecycleHook);
			}
			lifecycleHook = null;
		}
		this.灦 = true;
	}

}
