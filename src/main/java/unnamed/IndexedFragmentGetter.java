/*
 * Wraps a fixed index so that apply can pass it to 灠 on the given efn fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class IndexedFragmentGetter implements Function2 {
  public final int index;

  public IndexedFragmentGetter(int index) {
    this.index = index;
  }

  @Override
  public final Object apply(Object pagerImpl) {
    return ((efn) (Fragment) pagerImpl).灠(index);
  }
}
