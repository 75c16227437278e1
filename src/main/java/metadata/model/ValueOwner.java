/*
 * Contract exposing an owner's type descriptor.
 */
package metadata.model;

public interface ValueOwner extends on.b_2 {
	TypeDescriptor getOwnerType();
}
