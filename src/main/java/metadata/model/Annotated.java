/*
 * Contract exposing an annotation owner and a target name for a symbol.
 */
package metadata.model;

public interface Annotated extends on.b_2 {
	xn.b_2 getAnnotationOwner();

	xn.f_2 getTargetName();
}
