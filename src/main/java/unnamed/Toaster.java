/*
 * Singleton logger reached through Holder.INSTANCE that formats Android string resources with
 * their arguments and hands them to reportMessage, prefixing info lines with "x ", warnings with
 * "X " and debug lines with "- ", while wrapped lines get no prefix. Every static entry point is
 * synchronized on the class, so messages from different threads are reported one at a time.
 * LogLine splits a line into its first two space-separated words and the rest.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

public final class Toaster extends ErrorReporter
{
    public boolean fbkT;

    public Toaster()
    {
        // Runs once, when Holder is first loaded, so the log file is set up before the first
        // message.
        handler.setLogFile(512, "user.log");
        fbkT = true;
    }

    public static synchronized void logInfo(Context ctx, int id, Object ... args)
    {
        Holder.INSTANCE.reportMessage(ctx, "x " + ctx.getString(id, args));
    }

    public static synchronized void logWarning(Context ctx, int id, Object ... args)
    {
        Holder.INSTANCE.reportMessage(ctx, "X " + ctx.getString(id, args));
    }

    public static synchronized void logDebug(CoreApp ctx, int id, Object ... args)
    {
        Holder.INSTANCE.reportMessage(ctx, "- " + ctx.getString(id, args));
    }

    public static synchronized void logWrapped(ContextWrapper ctx, int textId, Object ... args)
    {
        Holder.INSTANCE.reportMessage(ctx, ctx.getString(textId, args));
    }

    public static synchronized void resetLog(FragmentActivity ctx)
    {
        // The log file is written and the store cleared before the reset message is logged.
        Holder.INSTANCE.writeLogFile(ctx);
        Holder.INSTANCE.handler.onAttach(ctx);
        logWrapped(ctx, R.string.log_limit_reset);
    }

    @Override
    public final void onEvent( )
    {
        // Posts the shared instance on the bus each time the reporter signals an event.
        var shr = SharedHolder.instance;
        BusRegistry.INSTANCE.post(shr);
    }

    public static final class Holder
    {
        /**
         * Created on first access to Holder, guarded by the JVM's class initialization locking.
         */
        public static final Toaster INSTANCE = new Toaster();
    }

    // Splits a log line into command, argument and payload at the first two spaces.
    public static final class LogLine
    {   public final String command, argument;
        public String payload;
        public boolean complete;

        public LogLine(String logLine)
        {
            // E.g. "cmd arg rest of it" gives command "cmd", argument "arg" and payload "rest of
            // it"; "cmd" alone leaves all three null, and "cmd arg" keeps command "cmd" with
            // argument and payload null.
            int eot = logLine.indexOf(' ', 0);  // index of terminator
            if(eot < 0) command = argument = payload = null;
                else
                {
                    command = logLine.substring(0, eot);
                    int i = eot + 1;
                    eot = logLine.indexOf(' ', i);
                    if(eot < 0) argument = payload = null;
                        else
                        {
                            argument = logLine.substring(i, eot);
                            payload  = logLine.substring(eot+1);
                        }
                }
        }
    }
}
