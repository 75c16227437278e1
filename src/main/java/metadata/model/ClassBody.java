/*
 * Describes a class: its constructors, properties, functions, nested classes, enum entries,
 * supertypes, companion and type aliases. It also carries several class-kind flags and an Origin
 * kind of SOURCE or BINARY.
 */
package metadata.model;

import java.util.Collection;

public interface ClassBody extends ClassifierSymbol, Modifiable, GenericSymbol {
	Collection getConstructors();

	boolean isData();

	boolean isSealed();

	Origin getKind();

	Collection getNestedClasses();

	Collection getProperties();

	Collection getFunctions();

	xn.c_2 getClassId();

	Collection getEnumEntries();

	Collection getSuperTypes();

	ClassBody getCompanionObject();

	Collection getTypeAliases();

	boolean isValue();

	boolean isFun();

	boolean isInline();

	boolean isAnnotationClass();
}
