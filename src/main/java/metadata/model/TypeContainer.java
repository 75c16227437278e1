/*
 * Generic member that also lists its type arguments.
 */
package metadata.model;

import java.util.List;

public interface TypeContainer extends Member, GenericSymbol {
	List getTypeArguments();
}
