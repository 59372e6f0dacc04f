/*
 * Base for a log sink: turns messages and exceptions into timestamped text lines and leaves
 * storing and reading them to subclasses through append, isWritable and readLines. Every method is
 * synchronized on the instance because formatting goes through one shared StringBuilder and cached
 * SimpleDateFormat and Calendar objects, none of which are thread-safe. Date formats are rebuilt
 * lazily whenever the default time zone differs from the one they were built with.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class LogWriter {
    public String fileName;
    public String textFileName;
    public final StringBuilder buffer;
    public TimeZone timeZone;
    public SimpleDateFormat fullFormat, longFormat, dayFormat, timeOnlyFormat;
    public boolean withYear;
    public Calendar nowCalendar, logCalendar;
    public int maxSize;

    /**
     * Defaults hold until setLogFile replaces the names and size and turns off the year in line
     * prefixes.
     */
    public LogWriter(){
        maxSize = 200;
        fileName = "_run.log";
        textFileName = "_run.log.txt";
        withYear = true;
        buffer = new StringBuilder(256);
    }

    public abstract boolean isWritable(Context ctx);

    public synchronized void onAttach(FragmentActivity wnd){
    }

    public final synchronized void initFormats(){
        timeZone = TimeZone.getDefault();

        fullFormat = withYear ?
                new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US):
                new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US);

        longFormat = new SimpleDateFormat("yy/M/d H:mm:ss", Locale.US);
        dayFormat = new SimpleDateFormat("M/d H:mm:ss", Locale.US);
        timeOnlyFormat = new SimpleDateFormat("H:mm:ss", Locale.US);
        // Calendars are replaced only if already created, so they pick up the new default zone;
        // writeLine creates them lazily otherwise.
        if(null != nowCalendar) {
            nowCalendar = Calendar.getInstance();
        }
        if(null != logCalendar){
            logCalendar = Calendar.getInstance();
        }
    }

    public abstract void prepare();

    /**
     * The base sink accepts a line only when a context is given; subclasses do the storing.
     */
    public synchronized boolean append(Context ctx, String text){
        return null != ctx;
    }

    @NonNull
    public final synchronized String formatError(@NonNull String prefix, @NonNull Throwable e,
                               boolean includeStack){
        // For a LogWithoutStack the output is just the prefix plus " *WARN*"; otherwise it holds
        // the exception, the target of an InvocationTargetException, the stack of that innermost
        // one when asked, and one level of its cause.
        buffer.setLength(0);
        buffer.append(prefix);
        if(e instanceof Logger2.LogWithoutStack){// log only, no stack trace
            buffer.append(" *WARN*");
        }else {
            buffer.append(", e=");
            buffer.append(e);
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ite = (InvocationTargetException) e;
                Throwable target = ite.getTargetException();
                if (null != target) {
                    e = target;
                    buffer.append("\n---\n");
                    buffer.append("target e=");
                    buffer.append(e);
                }
            }
            if(includeStack) {
                buffer.append("\n---\n");
                buffer.append(ErrorReporter.stackTraceOf(e));
            }
            // Takes the cause of the unwrapped target when there was one, not of the wrapper.
            e = e.getCause();
            if(null != e){
                buffer.append("\n---\n");
                buffer.append("cause e=");
                if(includeStack) {
                    buffer.append(ErrorReporter.stackTraceOf(e));
                }else{
                    buffer.append(e);
                }
            }
        }
        return buffer.toString();
    }

    public synchronized boolean writeMessage(Context ctx, String msg){
        return writeLine(ctx, msg, 0);
    }

    public synchronized boolean readLines(Context ctx, @NonNull ErrorReporter.LogListener reader){
        return isWritable(ctx);
    }

    public final synchronized boolean writeLine(Context ctx, String msg, long ts){
        // A null timeZone means the formats were never built; a changed default zone rebuilds them
        // so prefixes follow it.
        if(null == timeZone || !TimeZone.getDefault().equals(timeZone)){
            initFormats();
        }
        final long now = System.currentTimeMillis();
        final String nowText = fullFormat.format(now);
        final String dateText;
        // A ts of 0 means no event time; otherwise the suffix drops parts shared with now: a
        // different year gives yy/M/d H:mm:ss, the same year but another day M/d H:mm:ss, the same
        // day H:mm:ss only.
        if(ts != 0){
            if(null == nowCalendar) nowCalendar = Calendar.getInstance();
            if(null == logCalendar) logCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(now);
            logCalendar.setTimeInMillis(ts);
            if(nowCalendar.get(Calendar.YEAR) != logCalendar.get(Calendar.YEAR)){
                dateText = longFormat.format(ts);
            }else if(nowCalendar.get(Calendar.DAY_OF_YEAR) != logCalendar.get(Calendar.DAY_OF_YEAR)){
                dateText = dayFormat.format(ts);
            }else{
                dateText = timeOnlyFormat.format(ts);
            }
        }else{
            dateText = null;
        }
        // The line is "<now> <msg>" plus "-<event time>" when ts was given.
        buffer.setLength(0);
        buffer.append(nowText);
        buffer.append(" ");
        buffer.append(msg);
        if(null != dateText) {
            buffer.append("-");
            buffer.append(dateText);
        }
        return append(ctx, buffer.toString());
    }

    /**
     * Returns a file inside the app-private "log" directory only when that directory is writable;
     * otherwise null.
     */
    public final synchronized @Nullable File getLogFile(Context context, String to){
        File logDir = context.getDir("log", Context.MODE_PRIVATE);
        if(null == logDir){
            return null;
        }
        if(!logDir.canWrite()){
            logDir.getAbsolutePath();
        }else{
            return new File(logDir, to);
        }
        return null;
    }

    public final synchronized @NonNull String readLog(Context ctx){
        StringBuilder builder = new StringBuilder();
        LineAppender wnd = new LineAppender(builder);
        // Gives an empty string when readLines refuses, which in this base means isWritable was
        // false.
        if(!readLines(ctx, wnd)){
            return "";
        }
        return builder.toString();
    }

    public final synchronized void release(){
    }

    public synchronized void setLogFile(int maxSize, String name){
        fileName = name;
        // E.g. "a.txt" gives "ext_a.txt" and "a" gives "a.txt", so the text name never equals
        // fileName.
        if(name.endsWith(".txt")){
            textFileName = "ext_" + name;
        }else{
            textFileName = name + ".txt";
        }
        this.maxSize = maxSize;
        this.withYear = false;
        initFormats();
    }
}
