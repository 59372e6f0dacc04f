/*
 * Declares one method that supplies a Job2 result.
 */
package unnamed;

public interface ResultProvider {
    Job2 getResult();
}
