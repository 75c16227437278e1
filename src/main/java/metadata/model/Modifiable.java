/*
 * Contract for visibility plus external, abstract and final flags.
 */
package metadata.model;

public interface Modifiable extends on.l_2 {
	boolean isExternal();

	ym.l1_2 getVisibility();

	boolean isAbstract();

	boolean isFinal();
}
