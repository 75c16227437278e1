/*
 * Class reference exposing companion and inner flags, subclasses, annotations owner and ClassBody.
 */
package metadata.model;

import java.util.Collection;

public interface ClassDescriptor extends on.l_2 {
	boolean isCompanion();

	Collection getSubclasses();

	xn.b_2 getAnnotationsOwner();

	boolean isInner();

	ClassBody getClassBody();
}
