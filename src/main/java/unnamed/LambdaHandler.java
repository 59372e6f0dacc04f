/*
 * A single Function2 class whose kind selects the body to run; both bodies ignore the invoke
 * argument.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;
import com.google.firebase.sessions.SessionData;
import com.google.firebase.sessions.SessionDataSerializer;

public final class LambdaHandler implements Function2 {
	public final int kind;
	public final Object captured;

	public LambdaHandler(int kind, Object object) {
		this.kind = kind;
		this.captured = object;
	}

	@Override
	public Object invoke(Object object) {
		switch (kind) {
			case 0:
				// Kind 0: captured is the rule editor window, whose postponed enter transition is
				// started, and the call returns true.
				EditRuleWnd activity = (EditRuleWnd) captured;
				activity.startPostponedEnterTransition();
				return true;
			default:
				// Any other kind treats captured as a SessionDataSerializer and builds a
				// SessionData from it.
				return new SessionData(((SessionDataSerializer) captured).蠲.蠲(null), null, null);
		}
	}
}
