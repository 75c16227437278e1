/*
 * Contract for symbols that list their type parameters.
 */
package metadata.model;

import java.util.List;

public interface GenericSymbol extends on.l_2 {
	List getTypeParameters();
}
