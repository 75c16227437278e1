/*
 * Declaration exposing a class id, nested types and members selected by an hm.l_2 filter.
 */
package metadata.model;

import java.util.Collection;

public interface ContainerSymbol extends Declaration, on.l_2 {
	Collection getMembers(hm.l_2 filter);

	xn.c_2 getClassId();

	Collection getNestedTypes();
}
