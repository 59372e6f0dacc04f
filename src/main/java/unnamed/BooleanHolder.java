package unnamed;

// 가변 boolean 박스
public final class BooleanHolder {
  /**
   * The value is public and mutable, so anyone who holds the same instance can see a write.
   */
  public boolean value;
}
