/*
 * Declaration for a parameter with name, type and default-value flag.
 */
package metadata.model;

public interface ValueParameter extends Declaration {
	boolean hasDefaultValue();

	xn.f_2 getName();

	TypeDescriptor getType();
}
