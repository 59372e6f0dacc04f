/*
 * Function that turns an Integer index into the owner's name at that index, a colon, and that
 * argument's name.
 */
package unnamed;

public final class IndexLabelMapper implements Function2
{
  public final KeyedSet owner;
  
  public IndexLabelMapper(KeyedSet owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final Object apply(Object value)
  {
    int index = (Integer) value;
    KeyedSet set = owner;
    return set.names[index] + ": " + set.getArgument(index).getName();
  }
}
