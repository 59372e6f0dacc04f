/*
 * Coroutine context element that carries a name and is stored under one shared KEY. Equality and
 * hashing depend only on the name, and toString wraps the name in "CoroutineName(" and ")".
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineNameContext
extends AbstractContextElement
{
  public static final Key KEY=new Key();
  public final String name;
  
  public CoroutineNameContext(String name)
  {
    // Every instance passes the same KEY, so a context lookup by KEY finds this element whatever
    // its name.
    super(KEY);
    this.name = name;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof CoroutineNameContext)) {
      return false;
    }
    CoroutineNameContext other_ = (CoroutineNameContext)other;
    // Since KEY is shared by every instance, the name alone decides equality. The class check
    // above guarantees the cast succeeds.
    if (!ValueUtils.equalsNullSafe(name, other_.name)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final int hashCode()
  {
    return name.hashCode();
  }
  
  @Override
  public final String toString()
  {
    StringBuilder TBuilder = new StringBuilder("CoroutineName(");
    String str=name;
    return TextBuilderUtils.appendCharToString(TBuilder, str, ')');
  }
  
  public static final class Key
  implements CoroutineContext.Key<CoroutineNameContext>
  {}
}
