/*
 * Base symbol contract: deprecation flag, annotations, and member lookup by an xn.c_2 id.
 */
package metadata.model;

import java.util.Collection;

public interface Declaration extends on.l_2 {
	boolean isDeprecated();

	Collection getAnnotations();

	ClassDescriptor findMember(xn.c_2 id);
}
