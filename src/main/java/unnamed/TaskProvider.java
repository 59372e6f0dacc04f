/*
 * Produces a ResultCarrier of unspecified result type through createTask.
 */
package unnamed;

public interface TaskProvider {
    ResultCarrier<?> createTask();
}
