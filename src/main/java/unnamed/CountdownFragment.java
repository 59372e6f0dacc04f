/*
 * A six-digit hours:minutes:seconds entry pad, shown as a dialog or embedded. Keypad taps shift
 * digits into the digits array, whose index 0 is the last second digit and index 5 the tens of
 * hours; cursor marks the highest non-zero digit. After each edit normalizeTime recomputes seconds
 * and clamps it, and the views, the delete button and the background are refreshed. The result
 * reaches a TimeSetListener only when the yes button is pressed.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public final class CountdownFragment extends BaseDialogFragment2 implements View.OnClickListener {
    public interface TimeSetListener {
        void onTimeSet(int hour, int minute, int second);
    }

    static private final String KEY_TIME = "t";
    /**
     * seconds holds the current value and is clamped to 0..maxSeconds; minSeconds is applied only
     * when the value is sent to the listener.
     */
    public long minSeconds, maxSeconds, seconds;
    public final int[] digits = new int[6];
    /**
     * Index of the highest non-zero digit, or -1 when every digit is zero.
     */
    public int cursor = -1;
    public final TextView[] digitViews = new TextView[digits.length];
    public Button confirmButton;
    public View backgroundView;
    public TextView titleView;
    /**
     * Example: 3725 seconds gives 1 h, 2 min, 5 s, so digits from index 5 down are 0,1,0,2,0,5 and
     * cursor becomes 4.
     */
    public final void splitSeconds() {
        long tmp = seconds;
        final int h = (int)(tmp / (60 * 60));
        digits[5] = h / 10;
        digits[4] = h % 10;
        tmp %= 60 * 60;
        final int m = (int)(tmp / 60);
        digits[3] = m / 10;
        digits[2] = m % 10;
        tmp %= 60;
        final int s = (int)tmp;
        digits[1] = s / 10;
        digits[0] = s % 10;
        cursor = -1;
        for (int i = digits.length - 1; i >= 0; --i) {
            if (digits[i] > 0) {
                cursor = i;
                break;
            }
        }
    }
    /**
     * Digits are only rewritten when clamping changed the value. An entry such as 00:90:00
     * therefore stays on screen as typed, while seconds becomes 5400.
     */
    public final void normalizeTime() {
        final long tmp = getSeconds();
        seconds = tmp >= 0L ? Math.min(tmp, maxSeconds) : 0L;
        if (tmp != seconds) {
            splitSeconds();
        }
    }
    private long getSeconds() {
        // Each pair is read as a decimal number without a range check, so minutes or seconds above
        // 59 simply add more time.
        long tmp = digits[5] * 10 + digits[4];
        tmp *= 60 * 60;
        tmp += (digits[3] * 10 + digits[2]) * 60;
        tmp += digits[1] * 10 + digits[0];
        return tmp;
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            minSeconds = args.getLong("min", 0L);
            // 100 * 60 * 60 - 1 is 359999 seconds, i.e. 99:59:59, the largest value six digits can
            // show.
            maxSeconds = args.getLong("max", 100 * 60 * 60 - 1L);
        } else {
            minSeconds = 0L;
            maxSeconds = 100 * 60 * 60 - 1L;
        }
    }
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView reads this key from the saved state, or from the arguments when there is no
        // saved state, so callers can seed the start value under the same key.
        outState.putLong(KEY_TIME, seconds);
    }
    @Override public final void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.yes) {
            notifyListener(true);
            dismissSafely();
            return;
        }
        if (id == R.id.no) {
            dismissSafely();
            return;
        }
        if (id == R.id.delete) {
            // Deleting drops the last-typed digit. Digits 1..cursor shift down one place and the
            // top one is cleared; e.g. digits 5,2,1 with cursor 2 become 2,1,0 with cursor 1.
            if (cursor >= 0) {
                if (cursor > 0) {
                    System.arraycopy(digits, 1, digits, 0, cursor);
                }
                digits[cursor] = 0;
                --cursor;
                normalizeTime();
                refreshDigits();
                updateButtons();
                notifyListener(false);
            }
            return;
        }
        // All six places are filled, so further digits are ignored.
        if (cursor == digits.length - 1) {
            return;
        }
        // An id that matches no key falls through as digit 0.
        int digit = 0;
        if (id == R.id.num_0) {
            digit = 0;
        } else if (id == R.id.num_1) {
            digit = 1;
        } else if (id == R.id.num_2) {
            digit = 2;
        } else if (id == R.id.num_3) {
            digit = 3;
        } else if (id == R.id.num_4) {
            digit = 4;
        } else if (id == R.id.num_5) {
            digit = 5;
        } else if (id == R.id.num_6) {
            digit = 6;
        } else if (id == R.id.num_7) {
            digit = 7;
        } else if (id == R.id.num_8) {
            digit = 8;
        } else if (id == R.id.num_9) {
            digit = 9;
        }
        // A leading zero on an empty entry is skipped, so cursor stays -1. Otherwise existing
        // digits shift up one place and the new digit enters at index 0; typing 1, 3, 0 gives
        // 1:30.
        if (cursor != -1 || digit != 0) {
            if (cursor >= 0) {
                System.arraycopy(digits, 0, digits, 1, cursor + 1);
            }
            digits[0] = digit;
            ++cursor;
            normalizeTime();
            refreshDigits();
            updateButtons();
            notifyListener(false);
        }
    }
    public final void updateButtons() {
        final Context context = getContext();
        // Both the surface color and the enabled state of the delete button follow whether
        // anything has been entered.
        final boolean enabled = cursor >= 0;
        final int color = enabled ? CoroutineUtils2.getSurfaceColor(context) :
                context.getColor(R.color.local_surface_color);
        backgroundView.setBackgroundColor(color);
        confirmButton.setEnabled(enabled);
    }
    public final void refreshDigits() {
        for (int i = 0; i < digits.length; ++i) {
            digitViews[i].setText(Integer.toString(digits[i]));
        }
    }
    /**
     * The listener is looked up in order: parent fragment, then target fragment, then activity.
     * The first one that implements TimeSetListener wins.
     */
    public final void notifyListener(boolean best) {
        TimeSetListener ls = null;
        final Fragment parent = getParentFragment();
        if (parent instanceof TimeSetListener) {
            ls = (TimeSetListener)parent;
        } else {
            final Fragment outer = getTargetFragment();
            if (outer instanceof TimeSetListener) {
                ls = (TimeSetListener)outer;
            } else {
                final FragmentActivity activity = getActivity();
                if (activity instanceof TimeSetListener) {
                    ls = (TimeSetListener)activity;
                }
            }
        }
        if (ls != null) {
            long time = seconds;
            if (time > maxSeconds) {
                time = maxSeconds;
            }
            // The minimum is enforced only for a confirmed value; with min 60 and 30 seconds
            // entered, the listener receives 0 h, 1 min, 0 s.
            if (best && time < minSeconds) {
                time = minSeconds;
            }
            final int hours = (int)(time / 3600L);
            final int min = (int)((time % 3600L) / 60L);
            final int sec = (int)(time % 60);
            // The listener is called only when best is true and arguments exist.
            if (getArguments() != null && best) {
                ls.onTimeSet(hours, min, sec);
            }
        }
    }
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.set_alarm_timer, container, false);
        final Button yes = (Button) ViewUtils.requireViewById(content, R.id.yes);
        final Button no = (Button) ViewUtils.requireViewById(content, R.id.no);
        // The yes and no buttons are wired only in dialog mode. When embedded, the whole yes/no
        // group is hidden.
        if (getShowsDialog()) {
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        } else {
            {
                final View group = ViewUtils.requireViewById(content, R.id.yesno_group);
                group.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < digits.length; ++i) {
            // digitViews[i] pairs with digits[i], so digit_0 shows the tens of hours and digit_5
            // the last second digit.
            final int id = switch (i) {
                case 5 -> R.id.digit_0;
                case 4 -> R.id.digit_1;
                case 3 -> R.id.digit_2;
                case 2 -> R.id.digit_3;
                case 1 -> R.id.digit_4;
                default -> R.id.digit_5;
            };
            final TextView digit = (TextView) ViewUtils.requireViewById(content, id);
            digitViews[i] = digit;
        }
        confirmButton = (Button) ViewUtils.requireViewById(content, R.id.delete);
        confirmButton.setOnClickListener(this);
        backgroundView = ViewUtils.requireViewById(content, R.id.background_view);
        titleView = (TextView) ViewUtils.requireViewById(content, R.id.time_limit);
        // The range title is shown only when a non-default maximum was supplied. The bounds are
        // converted to milliseconds for the formatter.
        if (maxSeconds == 100 * 60 * 60 - 1) {
            titleView.setText(null);
        } else {
            final Context context = getContext();
            final Locale locale = Locale.US;
            titleView.setText(DurationFormatter.formatDuration(context, minSeconds * 1000L, 1, 2) +
                    " - " +
                    DurationFormatter.formatDuration(context, maxSeconds * 1000L, 1, 2));
        }
        final View[] nums = new View[]{
                ViewUtils.requireViewById(content, R.id.num_0),
                ViewUtils.requireViewById(content, R.id.num_1),
                ViewUtils.requireViewById(content, R.id.num_2),
                ViewUtils.requireViewById(content, R.id.num_3),
                ViewUtils.requireViewById(content, R.id.num_4),
                ViewUtils.requireViewById(content, R.id.num_5),
                ViewUtils.requireViewById(content, R.id.num_6),
                ViewUtils.requireViewById(content, R.id.num_7),
                ViewUtils.requireViewById(content, R.id.num_8),
                ViewUtils.requireViewById(content, R.id.num_9),
        };
        for (int i = 0; i < nums.length; ++i) {
            final View num = nums[i];
            num.setOnClickListener(this);
        }
        final Bundle savedState = savedInstanceState != null ? savedInstanceState : getArguments();
        seconds = savedState != null ? savedState.getLong(KEY_TIME, 0L) * 1000L / 1000L : 0L;
        // A restored or supplied value is clamped before splitting, so the digits never show more
        // than maxSeconds.
        seconds = seconds >= 0L ? Math.min(seconds, maxSeconds) : 0L;
        splitSeconds();
        refreshDigits();
        updateButtons();
        return content;
    }
}
