/*
 * Callable that hands out sequential alarm ids from the "next_alarm_manager_id" preference in the
 * generator's WorkDatabase. Each call returns the stored value and saves its successor.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import java.util.concurrent.Callable;

public final class NextAlarmIdCallable implements Callable
{
  public final IdGenerator generator;
  
  public NextAlarmIdCallable(IdGenerator generator)
  {
    this.generator = generator;
  }
  
  // Returns the stored id and saves the next one, wrapping to 0 after Integer.MAX_VALUE.
  @Override
  public final Object call()
  {
    WorkDatabase _wDb = generator.蠲;
    Long id = _wDb.preferenceDao().getLongValue("next_alarm_manager_id");
    
    int current;
    if (id != null) {
      // A missing preference starts the sequence at 0. The stored long is narrowed to int.
      current = (int) id.longValue();
    } else {
      current = 0;
    }
    
    int step = current != Integer.MAX_VALUE ? current + 1 : 0;
    
    // For example, a stored 5 makes the call return 5 and save 6, and a stored Integer.MAX_VALUE
    // returns that value and saves 0.
    Preference preference = new Preference("next_alarm_manager_id", (long) step);
    _wDb.preferenceDao().insertPreference(preference);
    return current;
  }
}
