/*
 * Records log lines and errors through a store-backed log writer and can dump the stored log to a
 * text file. Each public write path locks the writer, so formatting and writing happen as one
 * step. The writer's prepare hook calls onEvent, which does nothing here and can be overridden by
 * subclasses.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class ErrorReporter {
    public final ReportHandler handler;

    public interface LogListener {
        void clear();

        void log(String str);
    }

    public void onEvent() {
    }

    public ErrorReporter() {
        this.handler = new ReportHandler();
    }

    /**
     * Returns an empty string for a null throwable, or when any throwable in its cause chain is an
     * UnknownHostException. Otherwise returns the full printed stack trace.
     */
    public static String stackTraceOf(Throwable th) {
        if (th == null) {
            return "";
        }
        for (Throwable cause = th; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public final class ReportHandler extends StoreLogWriter {

        @Override
        public final void prepare() {
            ErrorReporter.this.onEvent();
        }
    }

    public final synchronized void start() {
        this.handler.release();
    }

    /**
     * With a throwable, the message is formatted together with it and the method reports true
     * whatever the write returns. Without one, the plain message is written and the write's own
     * result is returned.
     */
    public final boolean logException(BaseApp baseApp, String str, Throwable th, boolean z) {
        ReportHandler reportHandler = this.handler;
        synchronized (reportHandler) {
            if (th != null) {
                reportHandler.writeMessage(baseApp, reportHandler.formatError(str, th, z));
                return true;
            }
            return reportHandler.writeMessage(baseApp, str);
        }
    }

    public final boolean reportMessage(Context context, String str) {
        // The trailing 0L argument is passed unchanged to writeLine, as in reportException.
        return this.handler.writeLine(context, str, 0L);
    }

    /**
     * Follows the same rules as logException but writes through writeLine with a Context instead
     * of writeMessage with the app.
     */
    public final boolean reportException(Context context, String str, Throwable th, boolean z) {
        ReportHandler reportHandler = this.handler;
        synchronized (reportHandler) {
            if (th != null) {
                reportHandler.writeLine(context, reportHandler.formatError(str, th, z), 0L);
                return true;
            }
            return reportHandler.writeLine(context, str, 0L);
        }
    }

    /**
     * Returns null when the writer has no log file for textFileName, or when any open or write
     * fails. On success, the file holds the stored log followed by a line of 30 equals signs.
     */
    public final File writeLogFile(Context context) {
        ReportHandler reportHandler = this.handler;
        synchronized (reportHandler) {
            File logFile = reportHandler.getLogFile(context, reportHandler.textFileName);
            if (logFile == null) {
                return null;
            }
            BufferedOutputStream bufferedOutputStream = null;
            try {
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(logFile), 2048);
                try {
                    stream.write(reportHandler.readLog(context).getBytes());
                    stream.write("==============================".getBytes());
                    try {
                        // Flush and close errors are ignored, so the file is returned once its
                        // content has been written.
                        stream.flush();
                    } catch (Throwable ignored) {
                    }
                    try {
                        stream.close();
                    } catch (Throwable ignored) {
                    }
                    return logFile;
                } catch (Throwable e) {
                    bufferedOutputStream = stream;
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    return null;
                }
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
