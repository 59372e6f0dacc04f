/*
 * Casts the value to Boolean and the context to ValueEncoderContext, then adds the boolean to that
 * context; any other argument type fails with ClassCastException.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder {
    @Override // com.google.firebase.encoders.ValueEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        Boolean bool = (Boolean) obj;
        ValueEncoderContext objectEncoderContext = (ValueEncoderContext) obj2;
        objectEncoderContext.add(bool);
    }
}
