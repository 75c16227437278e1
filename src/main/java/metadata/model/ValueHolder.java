/*
 * Member with a type plus vararg and crossinline flags.
 */
package metadata.model;

public interface ValueHolder extends Member {
	boolean isVararg();

	boolean isCrossinline();

	TypeDescriptor getType();
}
