/*
 * Root of the type contracts; it only extends Declaration and adds nothing.
 */
package metadata.model;

public interface TypeDescriptor extends Declaration {
}
