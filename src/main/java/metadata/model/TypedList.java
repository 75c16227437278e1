/*
 * Contract returning a list of supertypes.
 */
package metadata.model;

import java.util.List;

public interface TypedList extends on.b_2 {
	List getSupertypes();
}
