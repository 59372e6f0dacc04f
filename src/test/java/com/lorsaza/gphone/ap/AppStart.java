/*
 * Builds an intent from the wnd and extras system properties, starts that activity with
 * Robolectric and drains the main looper so startup work that was posted has run. Each step then
 * acts on the live activity, and the looper is drained again before the next step. Afterwards one
 * recorded activity start, if any, is reported, and the view tree is printed from the decor view
 * down. Steps look up view ids by resource name at run time, so a step that names an unknown id
 * stops the run with an exception.
 */
package com.lorsaza.gphone.ap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start as Android runs it, under Robolectric: builds the Application named in the
 * manifest (CoreApp), launches a window (MainWnd with the launcher intent unless -Dwnd names another
 * class), performs the steps of -Dsteps and prints the window's visible text.
 * <pre>
 * mvn -q test -Dtest=AppStart [-Dwnd=CLASS] [-Dextras=key=value,...] [-Dsteps=click:ID;type:ID=TEXT;back]
 * </pre>
 * Not a test: surefire leaves it out of the test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String wnd = System.getProperty("wnd", "com.lorsaza.gphone.ap.main.MainWnd");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The launcher category is added only when wnd is not set, so a class named explicitly
        // gets a plain ACTION_MAIN intent.
        if (System.getProperty("wnd") == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // For example "a=1,b=x=y,c" gives a="1" and b="x=y": only the first '=' splits. A pair
        // with no '=' or with '=' first (an empty key) is skipped, and so is the single empty
        // string that an unset property gives. All values go in as strings.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(wnd);
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        // Empty entries, from an unset property or a trailing ';', are skipped. A step of an
        // unknown kind is echoed but does nothing.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.equals("back")) {
                activity.onBackPressed();
            } else if (step.startsWith("click:")) {
                find(activity, step.substring(6)).performClick();
            } else if (step.startsWith("type:")) {
                // With a limit of 2 the typed text may itself contain '='. A "type:ID" step with
                // no '=' gives a one-element array, and the next line then throws
                // ArrayIndexOutOfBoundsException.
                String[] idText = step.substring(5).split("=", 2);
                ((EditText) find(activity, idText[0])).setText(idText[1]);
            }
            ShadowLooper.idleMainLooper();
        }
        // This reads what the last step left behind, for example a click that launched another
        // window.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent() + " " + next.getExtras());
        }
        System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * getIdentifier gives 0 for a name that is not a resource id, and findViewById gives null for
     * an id that is not in this window. Both cases end in the same IllegalArgumentException.
     */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return view;
    }

    /**
     * A view that is not VISIBLE is dropped together with all of its children. Each level indents
     * by two more spaces.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id assigned in code has no resource entry and throws
                // Resources.NotFoundException, a RuntimeException, so such a view prints without
                // an id.
                id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (RuntimeException e) {
                id = "";
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String mark = view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (text.length() > 0 || !id.isEmpty()) {
                System.out.println(indent + id + mark + text);
            }
        } else if (!id.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + id + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
