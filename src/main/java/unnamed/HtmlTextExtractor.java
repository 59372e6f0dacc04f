/*
 * Turns SAX events from markup into plain text in a caller-supplied StringBuilder; output,
 * collapsePattern and stripPattern must be set before parsing, since the callbacks use them
 * unchecked. With insertLineBreaks on, list items get a leading "* " and the closes of paragraph,
 * break, list item and h1 to h6 elements end a line. Text runs are cleaned and appended until
 * maxLength, when the handler throws to end the parse.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class HtmlTextExtractor {
    public static Formatter defaultFormatter;

    public static final class HtmlTextHandler extends DefaultHandler {
        /**
         * Limits only text added by characters; the bullets and newlines from element events are
         * appended unchecked and can push output past it.
         */
        public int maxLength;
        public boolean insertLineBreaks;
        public StringBuilder output;
        public Pattern collapsePattern;
        public Pattern stripPattern;

        @Override
        public final void startElement(String uri, String localName, String qName, Attributes attrs) {
            if (insertLineBreaks) {
                if (qName.equalsIgnoreCase("li")) {
                    output.append("* ");
                }
            }
        }

        @Override
        public final void endElement(String uri, String localName, String qName) {
            StringBuilder output = this.output;

            if (insertLineBreaks) {
                if (qName.equalsIgnoreCase("p") || qName.equalsIgnoreCase("br") || qName.equalsIgnoreCase("li")) {
                    int textLen = output.length();

                    // A newline is added only when output is empty or does not already end with
                    // one, so a br closed right before a p close still gives a single line break.
                    if (textLen < 1 || output.charAt(textLen - 1) != '\n') {
                        output.append('\n');
                    }
                } else if (qName.length() == 2 && Character.toLowerCase(qName.charAt(0)) == 'h' &&
                        qName.charAt(1) >= '1' && qName.charAt(1) <= '6') {
                    int textLen = output.length();

                    if (textLen < 1 || output.charAt(textLen - 1) != '\n') {
                        output.append('\n');
                    }
                }
            }
        }

        @Override
        public final void characters(char[] textArr, int start, int length) throws SAXException {
            StringBuilder output = this.output;
            String text = new String(textArr, start, length);
            text = text.replace('\u00A0', ' '); // &nbsp
            Pattern pattern = collapsePattern;
            Matcher matcher = pattern.matcher(text);

            if (matcher.find()) {
                text = matcher.replaceAll(" ");
            }
            matcher = stripPattern.matcher(text);
            if (matcher.find()) {
                text = matcher.replaceAll(" ");
            }
            // Zero if output was already full; it is kept from going negative so substring
            // always gets a valid index.
            int leftLength = Math.max(0, maxLength - output.length());

            // stops parsing once the text limit is reached
            if (text.length() > leftLength) {
                // Example: maxLength 10, output of length 7 and text "hello" give leftLength 3, so
                // "hel..." is appended and the message-less SAXException stops the parse; the
                // caller has to treat it as the normal end.
                output.append(text.substring(0, leftLength)).append("...");
                throw new SAXException();
            }
            output.append(text);
        }
    }
}
