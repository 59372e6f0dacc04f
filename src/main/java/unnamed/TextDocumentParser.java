/*
 * Reads one Lottie text-document JSON object into a DocumentData by matching each key against the
 * NAMES table; unknown keys are skipped along with their values. Keys that never appear keep their
 * defaults: null text and font, zero sizes and colors, centered justification, and stroke drawn
 * over fill.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class TextDocumentParser implements Interpolator3 {
  public static final TextDocumentParser INSTANCE = new TextDocumentParser();
  /**
   * selectName returns the position in this list, so the switch cases 0 to 10 must stay in the
   * same order as these keys.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

  @Override
  public final Object interpolate(JsonReader reader, float scale) throws IOException {
    reader.beginObject();
    String text = null;
    String fontFamily = null;
    float fontSize = 0F;
    DocumentData.Justification justification = DocumentData.Justification.CENTER;
    int tracking = 0;
    float lh = 0F;
    float ls = 0F;
    int fillColor = 0;
    int strokeColor = 0;
    float strokeWidth = 0F;
    boolean strokeOverFill = true;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
      case 0: {
        text = reader.nextString();
        break;
      }
      case 1: {
        fontFamily = reader.nextString();
        break;
      }
      case 2: {
        fontSize = (float) reader.nextDouble();
        break;
      }
      case 3: {
        int jst = reader.nextInt();
        // Only 0, 1 and 2 index the enum values, so 1 selects values()[1], while 3 or -1 fall back
        // to CENTER.
        justification = (jst > 2 || jst < 0) ? DocumentData.Justification.CENTER : DocumentData.Justification.values()[jst];
        break;
      }
      case 4: {
        tracking = reader.nextInt();
        break;
      }
      case 5: {
        lh = (float) reader.nextDouble();
        break;
      }
      case 6: {
        ls = (float) reader.nextDouble();
        break;
      }
      case 7: {
        fillColor = SizeCalculator.parseColor(reader);
        break;
      }
      case 8: {
        strokeColor = SizeCalculator.parseColor(reader);
        break;
      }
      case 9: {
        strokeWidth = (float) reader.nextDouble();
        break;
      }
      case 10: {
        strokeOverFill = reader.nextBoolean();
        break;
      }
      default:
        // Unknown keys consume both name and value, so the reader stays positioned on the next
        // entry.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // The last two arguments are passed as null.
    return new DocumentData(text, fontFamily, fontSize, justification, tracking, lh, ls, fillColor, strokeColor, strokeWidth, strokeOverFill, null, null);
  }
}
