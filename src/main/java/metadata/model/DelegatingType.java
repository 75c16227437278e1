/*
 * Type that may point to an expanded type and carries an expect flag.
 */
package metadata.model;

public interface DelegatingType extends TypeDescriptor {
	TypeDescriptor getExpandedType();

	boolean isExpect();
}
