/*
 * A base view holder whose title TextView sits in the header container. Every constructor looks
 * the TextView up with findTextView. The shown text is rebuilt from the stored text and the
 * flagged state whenever either one changes, and getText returns the title without the marker.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

public abstract class TitledView extends ListItemViewHolder {
    public String text;
    public boolean flagged;
    public final TextView textView;

    public TitledView(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
        this.textView = findTextView();
    }

    public TitledView(Context context, LifecycleOwner lifecycleOwner, ViewGroup viewGroup, boolean z) {
        // Inflates layout 2131493006 without attaching it; the private constructor adds it to the
        // parent only when z is true.
        this(context, lifecycleOwner, LayoutInflater.from(context).inflate(2131493006, viewGroup, false), viewGroup, z);
    }

    private TitledView(Context context, LifecycleOwner lifecycleOwner, View view, ViewGroup viewGroup, boolean addToParent) {
        super(context, lifecycleOwner, view);
        if (addToParent) {
            viewGroup.addView(view);
        }
        this.textView = findTextView();
    }

    public final void refresh() {
        String str;
        // A flagged title gets a ❗ prefix, so "Calls" shows as "❗Calls"; with null text only ❗ is
        // shown.
        if (this.flagged) {
            String current = this.text;
            str = "❗";
            if (current != null) {
                str = "❗" + this.text;
            }
        } else {
            str = this.text;
        }
        this.textView.setText(str);
    }

    public CharSequence getText() {
        String str = this.text;
        // Stored text takes priority. Otherwise the TextView content is returned with one leading
        // ❗ character removed.
        if (str != null) {
            return str;
        }
        CharSequence charSequenceText = this.textView.getText();
        return (charSequenceText.length() < 1 || !charSequenceText.toString().startsWith("❗")) ? charSequenceText : charSequenceText.subSequence(1, charSequenceText.length());
    }

    public final void setFlagged(boolean z) {
        // Refreshes only when the flag actually changes.
        if (this.flagged != z) {
            this.flagged = z;
            refresh();
        }
    }

    public void setTitleText(String str) {
        this.text = str;
        refresh();
    }

    public final TextView findTextView() {
        // Uses the last header view when one exists. Otherwise it inflates layout 2131493020 into
        // the header container and takes the newly added last header.
        TextView textView = (TextView) lastHeader();
        if (textView == null) {
            if (lastHeader() == null) {
                LayoutInflater.from(this.context).inflate(2131493020, this.headerContainer, true);
            }
            return (TextView) lastHeader();
        }
        return textView;
    }
}
