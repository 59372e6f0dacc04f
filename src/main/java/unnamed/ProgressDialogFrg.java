package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.internal.ThemeEnforcement;

/**
 * Progress dialog that stores progress, indeterminate state and message until its views have been
 * inflated.
 */
public final class ProgressDialogFrg extends AlertDialog {
	public ProgressDialogFrg(ContextThemeWrapper context, int theme)
	{
		super(context, theme);
	}

	public ProgressBar progressBar;
	public TextView messageView;

	public int progress;
	public int secondaryProgress;
	// Indicates whether the progress bar is in indeterminate mode.
	public boolean indeterminate;
	// If non-null, message will be set to this once the views exist in onCreate.
	public CharSequence pendingMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		View view;

		var context = getContext();
		boolean m3 = ThemeEnforcement.isMaterial3Theme(context);

		view = LayoutInflater.from(getContext()).inflate(m3 ? 2131493053 : 2131493061, null);
		progressBar = (ProgressBar) view.findViewById(2131297059);
		messageView = (TextView) view.findViewById(2131296875);
		setView(view);

		// Pending progress is applied as an increment, which works because a freshly inflated bar
		// starts at zero.
		if (progress > 0) {
			if (null != progressBar) {
				progressBar.incrementProgressBy(progress);
			} else {
				progress += progress;
			}
		}
		if (secondaryProgress > 0) {
			if (null != progressBar) {
				progressBar.incrementSecondaryProgressBy(secondaryProgress);
			} else {
				secondaryProgress += secondaryProgress;
			}
		}
		// Replays a message set before onCreate; setMessage now reaches messageView because
		// progressBar is assigned.
		if (null != pendingMessage) {
			setMessage(pendingMessage);
		}
		if (null != progressBar) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			indeterminate = indeterminate;
		}

		// The views are bound and their state replayed before the superclass's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Sets a message to be displayed in the message view.
	 *
	 * @param message The message to be displayed in the dialog.
	 */
	@Override
	public void setMessage(CharSequence message) {
		// The null check is on progressBar rather than messageView, so messageView must exist
		// whenever the bar does.
		if (null != progressBar) {
			messageView.setText(message);
		} else {
			pendingMessage = message;
		}
	}
}
