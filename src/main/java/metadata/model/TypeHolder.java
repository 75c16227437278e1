/*
 * Type descriptor wrapping a single vm.h_2 type value.
 */
package metadata.model;

public interface TypeHolder extends TypeDescriptor {
	vm.h_2 getType();
}
