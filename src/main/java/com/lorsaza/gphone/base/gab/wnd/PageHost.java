package com.lorsaza.gphone.base.gab.wnd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import unnamed.BaseApp;

/**
 * Pages of a window shown in a ViewPager. The host makes the page fragments; PageSource is a page
 * that shows text read from two sources; PageFragment is a headless fragment that builds a log and
 * hands it to a mail app. Written from its caller AppLogWnd.
 */
public abstract class PageHost {
    public final FragmentActivity activity;
    public ViewPager pager;

    public PageHost(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The fragment shown at the given position. */
    public abstract Fragment createPage(int position);

    public int getPageCount() {
        return 1;
    }

    public static final class PageAdapter extends FragmentPagerAdapter {
        public final PageHost host;
        public final Context context;

        public PageAdapter(PageHost host, Context context, FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.host = host;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return host.createPage(position);
        }

        @Override
        public int getCount() {
            return host.getPageCount();
        }

        public void refreshPages() {
            notifyDataSetChanged();
        }
    }

    /** A page that shows the two texts, each left out when empty; they are read off the main thread. */
    public abstract static class PageSource extends Fragment {
        public abstract String getLogFileName(Context ctx);

        public abstract String getLogContent(Context ctx);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context ctx = inflater.getContext();
            final ScrollView scroll = new ScrollView(ctx);
            final TextView text = new TextView(ctx);
            text.setTextIsSelectable(true);
            scroll.addView(text);
            final Context app = ctx.getApplicationContext();
            new Thread(() -> {
                final String first = getLogFileName(app);
                final String second = getLogContent(app);
                final StringBuilder sb = new StringBuilder();
                if (first != null && !first.isEmpty()) {
                    sb.append(first).append('\n');
                }
                if (second != null && !second.isEmpty()) {
                    sb.append(second);
                }
                text.post(() -> text.setText(sb));
            }).start();
            return scroll;
        }
    }

    /**
     * Headless fragment: builds the log off the main thread, offers it to a mail app, then removes
     * itself. fileName is handed to buildLogFile's caller as extra text; null means none.
     */
    public abstract static class PageFragment extends Fragment {
        public String fileName;

        public abstract String[] getRecipients();

        public abstract String getSubject();

        public abstract File buildLogFile(BaseApp ctx, StringBuilder log);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final BaseApp app = BaseApp.AppAccess.getInstance();
            new Thread(() -> {
                final StringBuilder log = new StringBuilder();
                buildLogFile(app, log);
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> send(log.toString()));
                }
            }).start();
        }

        public final void send(String log) {
            final FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            final Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("message/rfc822");
            it.putExtra(Intent.EXTRA_EMAIL, getRecipients());
            it.putExtra(Intent.EXTRA_SUBJECT, getSubject());
            it.putExtra(Intent.EXTRA_TEXT, log);
            try {
                activity.startActivity(Intent.createChooser(it, getSubject()));
            } catch (ActivityNotFoundException e) {
                // no mail app: nothing to do
            }
            if (!activity.getSupportFragmentManager().isStateSaved()) {
                activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }
}
