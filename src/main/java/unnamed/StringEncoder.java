/*
 * Firebase value encoder that adds a String to the encoder context unchanged; both arguments are
 * cast, so it fits only String values.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class StringEncoder implements ValueEncoder {
	@Override
	public void encode(Object obj, Object context) throws IOException {
		String value = (String)obj;
		ValueEncoderContext valueEncoderContext = (ValueEncoderContext)context;
		valueEncoderContext.add(value);
	}
}
