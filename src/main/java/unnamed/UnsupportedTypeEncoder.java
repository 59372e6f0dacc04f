/*
 * Fallback encoder that always throws EncodingException naming the object's canonical class name,
 * which is null for anonymous classes.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
  @Override
  public void encode(Object object, Object dataEncoderContext) {
    throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
  }
}
