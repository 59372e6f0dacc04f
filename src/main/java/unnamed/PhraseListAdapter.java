/*
 * Maps RecyclerView positions to row types, with headerCount header rows ahead of the phrase rows,
 * and inserts a tapped phrase into an edit text. getItemCount refreshes the cached headerCount and
 * phraseCount that getItemViewType and onBindViewHolder then use, so those counts are current only
 * after the count has been read. Concrete subclasses supply phrase holders, binding and the phrase
 * count, and the adapter is the click listener of each holder it creates. DividerDecoration reads
 * the same counts to decide where dividers stop.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.variable.EditTextWithPhraseWnd;

public abstract class PhraseListAdapter<VH extends PhraseListAdapter.SectionViewHolder> extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Its locationDetector leads to the editor that onClick writes into; while null, phrase rows
     * are bound as not clickable.
     */
    public EditTextWithPhraseWnd.PhraseSource phraseSource;
    /**
     * Cached phrase total, refreshed from getPhraseCount on each getItemCount call.
     */
    public int phraseCount;
    /**
     * Reset to zero by getItemCount, so after that call position 0 is the first phrase.
     */
    public int headerCount;
    public boolean viewHolderCreated;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder)holder;
        View v = sectionViewHolder.itemView;
        // Header rows and rows past the phrases are made unclickable; for example with no headers
        // and 3 phrases, position 2 binds phrase 2 and position 3 would stay unclickable.
        if (headerCount > 0 && position < headerCount) {
            v.setClickable(false);
            return;
        }
        if (phraseCount > 0 && position - headerCount < phraseCount) {
            v.setClickable(phraseSource != null);
            bindPhrase((VH)sectionViewHolder, position - headerCount);
        } else {
            v.setClickable(false);
        }
    }

    @Override
    public final void onClick(View view) {
        EditTextWithPhraseWnd.PhraseItemHolder phraseItemHolder;
        SectionViewHolder sectionViewHolder = (SectionViewHolder)view.getTag(2131296426);
        if (sectionViewHolder != null) {
            int itemViewType = sectionViewHolder.getItemViewType();
            int adapterPosition = sectionViewHolder.getAdapterPosition();
            // Acts only on phrase rows, view types 2000 to 2999, inside getPhraseCount, with a
            // source and locationDetector present; the editor comes from that detector's
            // scanState.
            if (adapterPosition >= 0 && this.phraseSource != null && itemViewType >= 2000 && itemViewType < 3000 && adapterPosition >= 0 && adapterPosition < this.getPhraseCount() && this.phraseSource.locationDetector != null) {
                EditTextWithPhraseWnd editTextWithPhraseWnd = (EditTextWithPhraseWnd)this.phraseSource.locationDetector.scanState;
                phraseItemHolder = (EditTextWithPhraseWnd.PhraseItemHolder)sectionViewHolder;
                // Casting this adapter to PhraseSource requires the concrete subclass to be one; a
                // null or empty phrase leaves the text untouched.
                String wrapPhrase = ((EditTextWithPhraseWnd.PhraseSource) this).wrapPhrase(adapterPosition);
                if (wrapPhrase != null && wrapPhrase.length() != 0) {
                    int defaultMode = EditTextWithPhraseWnd.DEFAULT_MODE;
                    int selectionStart = editTextWithPhraseWnd.getEditText().getSelectionStart();
                    // getSelectionStart and getSelectionEnd return -1 when the text has no cursor,
                    // so both are clamped to 0.
                    if (selectionStart < 0) {
                        selectionStart = 0;
                    }
                    int selectionEnd = editTextWithPhraseWnd.getEditText().getSelectionEnd();
                    if (selectionEnd < 0) {
                        selectionEnd = 0;
                    }
                    Editable editableText = editTextWithPhraseWnd.getEditText().getText();
                    // Min and max handle a backwards selection: start 7 and end 3 replace
                    // characters 3 to 7; with a plain cursor at 5 the phrase is inserted at 5.
                    editableText.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), (CharSequence)wrapPhrase, 0, wrapPhrase.length());
                }
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((SectionViewHolder)holder).getAdapterPosition();
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((SectionViewHolder)holder).getAdapterPosition();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((SectionViewHolder)holder).getAdapterPosition();
    }

    public abstract EditTextWithPhraseWnd.PhraseItemHolder createPhraseHolder(ViewGroup parent);

    public abstract void bindPhrase(VH viewHolder, int position);

    public abstract int getPhraseCount();

    /**
     * Returns 0 for headers, 2000 for phrase rows and 1000 past them, using the counts cached by
     * the latest getItemCount.
     */
    @Override
    public final int getItemViewType(int position) {
        if (headerCount > 0 && position < headerCount) {
            return 0;
        }
        return phraseCount > 0 && (position - headerCount) < phraseCount ? 2000 : 1000;
    }

    /**
     * Types 2000 to 2999 get a holder from createPhraseHolder; negative types and types of 3000 or
     * more throw IllegalStateException.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        viewHolderCreated = true;
        RecyclerView.ViewHolder viewHolder = null;
        // Only phrase types create a holder here
        if ((type < 0 || type >= 1000) && (type < 1000 || type >= 2000)) {
            if (type < 2000 || type >= 3000) {
                throw new IllegalStateException();
            }
            viewHolder = createPhraseHolder(viewGroup);
        }
        // One listener serves every row, so onClick must find the row's holder from the clicked
        // view's tags.
        viewHolder.itemView.setTag(R.id.view_holder, viewHolder);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * This is where headerCount and phraseCount are refreshed; with headerCount forced to zero the
     * result equals getPhraseCount.
     */
    @Override
    public final int getItemCount() {
        headerCount = 0;
        phraseCount = getPhraseCount();
        return headerCount + phraseCount;
    }

    public static final class DividerDecoration extends RecyclerView.ItemDecoration {
        public final Drawable divider;
        /**
         * When true, dividers stop after the last phrase row.
         */
        public boolean skipTrailing;
        public final int orientation;
        public final Rect bounds = new Rect();
        public static final int[] dividerAttrs = new int[]{
                android.R.attr.listDivider
        };

        /**
         * Reads android.R.attr.listDivider through the window's styled attributes and recycles the
         * TypedArray; orientation must be LinearLayout.HORIZONTAL or VERTICAL, else
         * IllegalArgumentException.
         */
        public DividerDecoration(EditTextWithPhraseWnd editTextWithPhraseWnd, int orientation) {
            TypedArray aGetContext = editTextWithPhraseWnd.obtainStyledAttributes(dividerAttrs);
            this.divider = aGetContext.getDrawable(0);
            aGetContext.recycle();
            if (!(orientation == LinearLayout.HORIZONTAL || orientation == LinearLayout.VERTICAL)) {
                throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
            }
            this.orientation = orientation;
        }

        /**
         * Reserves the divider's height below, or width to the right of, every item including the
         * last, though onDraw draws none after the last.
         */
        @Override
        public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            if (this.orientation == LinearLayout.VERTICAL) {
                rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
            } else {
                rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
            }
        }

        @Override
        public final void onDraw(Canvas canvas, RecyclerView parent) {
            // Draws nothing until a layout manager and an adapter are attached; the adapter must
            // be a PhraseListAdapter for the cast.
            if (parent.getLayoutManager() != null) {
                PhraseListAdapter adapter = (PhraseListAdapter) parent.getAdapter();
                if (adapter != null) {
                    int height;
                    int width;
                    int phraseCount;
                    int childCount;
                    int i;
                    View childAt;
                    int childAdapterPosition;
                    int paddingLeft;
                    int paddingRight;
                    if (this.orientation == LinearLayout.VERTICAL) {
                        canvas.save();
                        width = 0;
                        // With clipToPadding the divider spans only the padded width; paddingLeft
                        // here holds the right edge of the drawing area.
                        if (parent.getClipToPadding()) {
                            width = parent.getPaddingLeft();
                            paddingLeft = parent.getWidth() - parent.getPaddingRight();
                            canvas.clipRect(width, parent.getPaddingTop(), paddingLeft, parent.getHeight() - parent.getPaddingBottom());
                        } else {
                            paddingLeft = parent.getWidth();
                        }
                        phraseCount = adapter.getPhraseCount();
                        childCount = adapter.getItemCount();
                        int childCount2 = parent.getChildCount();
                        i = 0;
                        while (i < childCount2) {
                            childAt = parent.getChildAt(i);
                            childAdapterPosition = parent.getChildAdapterPosition(childAt);
                            // The loop ends at the first child that is the last item or, with
                            // skipTrailing, at or past phraseCount, so later children get no
                            // divider; with 5 items, positions 0 to 3 get dividers. getItemCount
                            // above also refreshes the adapter's counts.
                            if (childAdapterPosition != childCount - 1 && (!this.skipTrailing || childAdapterPosition < phraseCount)) {
                                parent.getDecoratedBoundsWithMargins(childAt, this.bounds);
                                // Bottom of the decorated bounds plus translationY, so the divider
                                // follows animated rows.
                                paddingRight = this.bounds.bottom + Math.round(childAt.getTranslationY());
                                this.divider.setBounds(width, paddingRight - this.divider.getIntrinsicHeight(), paddingLeft, paddingRight);
                                this.divider.draw(canvas);
                                i++;
                            } else {
                                break;
                            }
                        }
                        canvas.restore();
                    } else {
                        canvas.save();
                        height = 0;
                        // Horizontal mirror of the branch above: height is the top edge and
                        // paddingLeft the bottom edge of the drawing area.
                        if (parent.getClipToPadding()) {
                            height = parent.getPaddingTop();
                            paddingLeft = parent.getHeight() - parent.getPaddingBottom();
                            canvas.clipRect(parent.getPaddingLeft(), height, parent.getWidth() - parent.getPaddingRight(), paddingLeft);
                        } else {
                            paddingLeft = parent.getHeight();
                        }
                        phraseCount = adapter.getPhraseCount();
                        childCount = adapter.getItemCount();
                        int childCount2 = parent.getChildCount();
                        i = 0;
                        while (i < childCount2) {
                            childAt = parent.getChildAt(i);
                            childAdapterPosition = parent.getChildAdapterPosition(childAt);
                            if (childAdapterPosition != childCount - 1 && (!this.skipTrailing || childAdapterPosition < phraseCount)) {
                                parent.getLayoutManager().getDecoratedBoundsWithMargins(childAt, this.bounds);
                                paddingRight = this.bounds.right + Math.round(childAt.getTranslationX());
                                this.divider.setBounds(paddingRight - this.divider.getIntrinsicWidth(), height, paddingRight, paddingLeft);
                                this.divider.draw(canvas);
                                i++;
                            } else {
                                break;
                            }
                        }
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Base holder type; onBindViewHolder and onClick cast every holder to it.
     */
    public static
    abstract class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View view) {
            super(view);
        }
    }

}
