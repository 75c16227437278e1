/*
 * Classifier symbol that also exposes its upper bounds as a raw Collection.
 */
package metadata.model;

import java.util.Collection;

public interface BoundedSymbol extends ClassifierSymbol {
	Collection getUpperBounds();
}
