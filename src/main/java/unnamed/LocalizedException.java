/*
 * Checked exception whose static format builds a message from a key. It looks the key up in the
 * ExpressionEvaluator resource bundle, using the key itself when the entry is missing. It then
 * fills the MessageFormat placeholders from the arguments.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedException extends Exception {
    public static final ResourceBundle bundle = ResourceBundle.getBundle("ExpressionEvaluator");

    public static String format(
            String key, Object... args) {
        String message;

        if (bundle != null) {
            try {
                message = bundle.getString(key);
            } catch (MissingResourceException e) {
                message = key;
            }
        } else {
            message = key;
        }

        // Text without '{' takes the same path as a malformed pattern. Instead of formatting, each
        // argument is appended after a ';', so key "x" with arguments 1 and 2 yields "x;1;2".
        try {
            if (!message.contains("{")) {
                throw new IllegalArgumentException();
            }
            message = MessageFormat.format(message, args);
        } catch (IllegalArgumentException e) {
            StringBuilder s = new StringBuilder();
            for (Object p : args) {
                s.append(";");
                s.append(p);
            }
            message = AdConfigHelper.newStringBuilder(message).append(s.toString()).toString();
        }

        return message;
    }

    public LocalizedException(String message) {
        super(message);
    }

    public LocalizedException(String message, Throwable cause) {
        super(message, cause);
    }
}
