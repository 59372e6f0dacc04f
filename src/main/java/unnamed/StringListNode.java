/*
 * An InvalidArgumentError that also carries a list of strings and links to a parent node.
 */
package unnamed;

import java.util.List;

public final class StringListNode extends InvalidArgumentError {
  public final List<String> values;

  public StringListNode(List values, String message, StringListNode parent) {
    super(message, parent);
    this.values = values;
  }

}
