/*
 * Named, modifiable declaration that can report its containing ClassBody.
 */
package metadata.model;

public interface Member extends Declaration, Modifiable, Named {
	ClassBody getContainingClass();
}
