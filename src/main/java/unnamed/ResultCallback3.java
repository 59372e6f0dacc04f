package unnamed;

import java.util.ArrayList;

/**
 * Callback pair: onOutcome receives a code and items between two targets, and onDispatch receives
 * a dispatched value.
 */
public abstract interface ResultCallback3 {
  public abstract void onOutcome(Target target, int code, ArrayList items, Target origin);
  
  public abstract void onDispatch(Dispatcher dispatcher, Object value);
}
