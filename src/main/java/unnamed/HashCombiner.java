package unnamed;

import com.google.android.gms.internal.contextmanager.zzlk;

public final class HashCombiner {
  /**
   * zzlk.屭(baseHash)의 결과에 두 값을 더한다.
   * @param baseHash zzlk.屭에 넘길 값
   * @param addend 더할 값
   * @param otherAddend 더할 또 다른 값
   * @return 합계
   */
  public static int combineHashes(int baseHash, int addend, int otherAddend) {
    // The int addition wraps on overflow instead of throwing.
    return zzlk.屭(baseHash) + addend + otherAddend;
  }
}
