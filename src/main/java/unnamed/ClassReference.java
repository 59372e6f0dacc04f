/*
 * Wraps a Java Class as an ActivityClassProvider and compares instances by the wrapped class.
 * equals tolerates a null class through equalsNullSafe, but hashCode dereferences jClass directly,
 * so hashing needs a non-null class.
 */
package unnamed;

public final class ClassReference implements ActivityClassProvider {
	public final Class<?> jClass;

	public ClassReference(Class<?> klass){
		jClass = klass;
	}

	@Override
	public boolean equals(Object other){
		if(other instanceof ClassReference){
			ClassReference that = (ClassReference)other;
			return ValueUtils.equalsNullSafe(this.jClass, that.jClass);
		}
		return false;
	}

	@Override
	public int hashCode(){
		return jClass.hashCode();
	}

	@Override
	public String toString(){
		return jClass + " (Kotlin reflection is not available)";
	}

	@Override
	public Class<?> getActivityClass(){
		return jClass;
	}
}
