/*
 * Kotlin callback that appends one line per ScheduledAlarm to a shared StringBuilder, for example
 * "  #900-2%$" and a newline, and returns null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class StringBuilderFormatter implements Function1<Object, Object> {
	public final StringBuilder builder;

	public StringBuilderFormatter(StringBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final Object invoke(Object item1) {
		ScheduledAlarm item = (ScheduledAlarm) item1;
		builder.append("  #").append(item.time).append('-').append(item.priority).append("%$\n");
		return null;
	}
}
