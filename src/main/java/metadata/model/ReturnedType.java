/*
 * Type descriptor that exposes a further return type.
 */
package metadata.model;

public interface ReturnedType extends TypeDescriptor {
	TypeDescriptor getReturnType();
}
