/*
 * Interface combining Declaration and Named; it adds no members of its own.
 */
package metadata.model;

public interface ClassifierSymbol extends Declaration, Named {
}
