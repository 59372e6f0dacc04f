/*
 * Helpers that read bounded numeric system properties, pass an uncaught coroutine exception to the
 * registered handlers and then the thread's handler, read a stream to its end, and rebuild the
 * device time format in a chosen locale.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class SystemUtil {

    /**
     * Returns defaultValue when the property is absent or unreadable, and then no range check is
     * applied. Otherwise the text must parse as a decimal long within minValue..maxValue
     * inclusive, or IllegalStateException is thrown.
     */
    public static final long getLongProperty(String propertyName, long defaultValue, long minValue, long maxValue) {
        String raw;
        try {
            raw = System.getProperty(propertyName);
        } catch (SecurityException e) {
            // If a security manager refuses access, this counts the same as an unset property.
            raw = null;
        }
        if (raw == null) {
            return defaultValue;
        }
        Long parsed = null;
        int len = raw.length();
        if (len != 0) {
            char sign = raw.charAt(0);
            // negate true means the result is non-negative: digits are accumulated as a negative
            // number and flipped at the end.
            boolean negate = true;
            long acc = 0L;
            int i = 0;
            long limit = -9223372036854775807L;
            // A first character that compareInts ranks below '0' is treated as a possible sign. A
            // '-' makes the result negative and sets Long.MIN_VALUE as the bound, and a '+' is
            // skipped. Any other such character stays at index 0 and fails the digit test, and so
            // does a lone sign character.
            if (ValueUtils.compareInts((int) raw.charAt(0), 48) < 0) {
                negate = true;
                if (len != 1) {
                    if (sign == 45) {
                        negate = false;
                        limit = Long.MIN_VALUE;
                        i = 1;
                    } else if (sign != 43) {
                        negate = false;
                    } else {
                        i = 1;
                    }
                }
            }
            // Digits are accumulated as a negative value so that Long.MIN_VALUE fits.
            long limitDiv10 = -256204778801521550L;
            // Trace for "-42": i starts at 1, acc goes 0, -4, -42, and with negate false the
            // result is -42. For "42", acc ends at the same value and the result is 42.
            while (true) {
                if (i >= len) {
                    if (negate) {
                        parsed = -acc;
                    } else {
                        parsed = acc;
                    }
                    break;
                }
                int digit = Character.digit((int) raw.charAt(i), 10);
                // Any non-digit, including a trailing one, abandons the whole parse instead of
                // returning a prefix.
                if (digit < 0) {
                    break;
                }
                // limitDiv10 starts at a fixed sentinel. The first time acc drops below it, it is
                // replaced by the real bound, limit / 10. Falling below that bound means
                // multiplying by 10 would overflow.
                if (acc < limitDiv10) {
                    if (limitDiv10 != -256204778801521550L) {
                        break;
                    }
                    limitDiv10 = limit / 10;
                    if (acc < limitDiv10) {
                        break;
                    }
                }
                acc *= 10;
                long v = limit + digit;
                // acc * 10 - digit must stay at or above limit; if it would not, the value
                // overflows and parsing stops with no result.
                if (acc < v) {
                    break;
                }
                acc -= digit;
                i++;
            }
        }
        // Unparseable text raises an error instead of falling back to defaultValue.
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + propertyName + "' has unrecognized value '" + raw + "'").toString());
        }
        long v2 = (long) parsed;
        if (v2 < minValue || v2 > maxValue) {
            StringBuilder sb = new StringBuilder();
            sb.append("System property '");
            sb.append(propertyName);
            sb.append("' should be in range ");
            sb.append(minValue);
            sb.append("..");
            sb.append(maxValue);
            sb.append(", but is '");
            sb.append(v2);
            sb.append('\'');
            throw new IllegalStateException(sb.toString().toString());
        }
        return v2;
    }

    /**
     * Runs every registered handler, then hands the exception to the current thread's
     * uncaught-exception handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (ExceptionHandler handler : (List<ExceptionHandler>) ExceptionHandlerLoader.handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerError) {
                // A failing handler does not stop the loop; its error goes straight to the
                // thread's handler. It is wrapped with the original exception attached, unless the
                // handler rethrew that same exception object.
                Throwable reported;
                if (exception == handlerError) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    NotificationUtils2.addSuppressed(reported, exception);
                }

                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }

        try {
            // Attaches the context as a suppressed ContextException for diagnostics. Any failure
            // in doing so is ignored, so the final report still happens.
            NotificationUtils2.addSuppressed(exception, new ContextException(context));
        } catch (Throwable ignored) {
        }

        Thread current = Thread.currentThread();
        current.getUncaughtExceptionHandler().uncaughtException(current, exception);
    }

    public static final byte[] readAllBytes(FileInputStream istr) throws IOException {
        // The buffer starts at the larger of available() and 8192, so available 100 still gives
        // 8192. Chunks of up to 8192 bytes are then read until read returns -1.
        int length = Math.max(8192, istr.available());
        ByteArrayOutputStream result = new ByteArrayOutputStream(length);
        byte[] chunk = new byte[8192];
        int readed = 0;
        readed = istr.read(chunk);
        while (readed >= 0) {
            result.write(chunk, 0, readed);
            readed = istr.read(chunk);
        }
        return result.toByteArray();
    }

    /**
     * Keeps the device's time pattern, including its 12- or 24-hour choice, but formats with loc.
     * A format that is not a SimpleDateFormat is returned unchanged.
     */
    public static DateFormat getLocalTimeFormat(Context context, Locale loc) {
        DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
        if (format instanceof SimpleDateFormat) {
            String pattern = ((SimpleDateFormat) format).toPattern();
            return new SimpleDateFormat(pattern, loc);
        }
        return format;
    }

    /**
     * The value must lie in 1..2097150, or in 1..Integer.MAX_VALUE when that flag is set. So "0"
     * throws, while an unset property returns defaultValue even if it is outside the range.
     */
    public static int getIntProperty(String key, int defaultValue, int configFlags) {
        // Bit 8 of configFlags selects Integer.MAX_VALUE as the upper bound.
        return (int) getLongProperty(key, defaultValue,
                1L,
                (configFlags & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }
}
