/*
 * Type descriptor giving type parameters, symbol, package, raw name and nullability.
 */
package metadata.model;

import java.util.List;

public interface TypeParameterHolder extends TypeDescriptor {
	List getTypeParameters();

	ClassifierSymbol getSymbol();

	String getPackageName();

	boolean isNullable();

	String getRawName();
}
