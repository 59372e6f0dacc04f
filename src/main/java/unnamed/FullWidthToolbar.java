/*
 * Toolbar that intercepts addView so an ActionMenuView child is laid out at MATCH_PARENT width,
 * while all other children pass through unchanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

// Stretches the action menu view across the whole toolbar width
@SuppressLint("ViewConstructor")
public final class FullWidthToolbar extends Toolbar{
    public FullWidthToolbar(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void addView(View child, ViewGroup.LayoutParams params){
        // The params object is changed in place before the base call, so the caller's instance
        // also keeps MATCH_PARENT.
        if(child instanceof ActionMenuView) params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.addView(child, params);
    }
}
