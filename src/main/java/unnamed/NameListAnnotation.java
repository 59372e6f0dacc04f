/*
 * Runtime annotation with an empty target, so it can only appear nested inside other annotations.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface NameListAnnotation {
    String[] names();
}
