/*
 * A BaseProvider that additionally returns an activity's Class object.
 */
package unnamed;

public interface ActivityClassProvider extends BaseProvider {
    Class<?> getActivityClass();
}
