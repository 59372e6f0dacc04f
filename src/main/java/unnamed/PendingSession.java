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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is only stored here; it is handed on later in onResume.
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.resultData = data;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Finds a view inside this fragment's view */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
		return (E)ViewUtils.findViewByIdSafe(getView(), id);
	}

	/** Called with the stored activity result */
	public void deliverResult(int requestCode, int resultCode, Intent resultData) {
	}

	/** Removes the fragment carrying this fragment's tag from its activity */
	public final void removeFragment() {
		FragmentActivity act = requireActivity();
		String tag = getTag();
		FragmentManager fm = act.getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag(tag);
		if (null != f) {
			FragmentTransaction ftrans = fm.beginTransaction();
			ftrans.remove(f);
			// The commit is skipped when the activity window is invalid, and any exception from it
			// is swallowed, so the fragment may stay attached.
			if (!BaseFragmentWnd.IsWndInvalid(act)) {
				try {
					ftrans.commit();//需处于活动态
				}catch (Throwable e) {
				}
			}
		}
	}

	public final boolean isInvalid() {
		return BaseFragmentWnd.IsWndInvalid(getActivity());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		LifecycleOwner owner = getActivity();
		if (null != owner) {
			// Unregisters itself from the lifecycle on its first onDestroy call
			lifecycleHook = new DefaultLifecycleObserver()
			{
				@Override
				public void onDestroy(LifecycleOwner owner) {
					// The null check makes the removal happen only once, even if onDetach also runs.
					if (null != lifecycleHook) {
						owner.getLifecycle().removeObserver(lifecycleHook);
						lifecycleHook = null;
					}
					if (owner instanceof Activity) {
					}
				}

				@Override
				public void onCreate(LifecycleOwner owner) {
				}

				@Override
				public void onStart(LifecycleOwner owner) {
				}

				@Override
				public void onStop(LifecycleOwner owner) {
				}

				@Override
				public void onResume(LifecycleOwner owner) {
				}

				@Override
				public void onPause(LifecycleOwner owner) {
				}
			};
			owner.getLifecycle().addObserver(lifecycleHook);
		}
	}

	@Override
	public void onResume() {
		// Delivers a stored result at most once; clearing the fields makes later calls do nothing
		// until a new result arrives.
		int rc = requestCode;
		if (rc != -1) {
			deliverResult(rc, resultCode, resultData);
			this.resultData = null;
			this.requestCode = -1;
		}
		super.onResume();
	}

	@Override
	public void onDetach() {
		// Unregisters the hook only if it has not already removed itself.
		if (null != lifecycleHook) {
			LifecycleOwner owner = getActivity();
			if (null != owner) {
				owner.getLifecycle().removeObserver(lifecycleHook);
			}
			lifecycleHook = null;
		}
		super.onDetach();
	}

}
