/*
 * Member with a type descriptor and a lateinit flag.
 */
package metadata.model;

public interface PropertyLike extends Member {
	boolean isLateinit();

	TypeDescriptor getType();
}
