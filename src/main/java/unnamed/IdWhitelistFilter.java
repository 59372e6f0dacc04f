/*
 * Returns true for a ProfileRule whose ruleId is not in the given set, so listed ids are rejected.
 */
package unnamed;

import java.util.Set;

public final class IdWhitelistFilter implements Function2 {
  public final Set allowedKeys;

  public IdWhitelistFilter(Set set) {
    this.allowedKeys = set;
  }

  @Override
  public final Object apply(Object o) {
    ProfileRule profileRule = (ProfileRule) o;
    Long ruleId = profileRule.ruleId;

    return !this.allowedKeys.contains(ruleId);
  }
}
