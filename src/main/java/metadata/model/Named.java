/*
 * Contract for anything that exposes an xn.f_2 name.
 */
package metadata.model;

public interface Named extends on.l_2 {
	xn.f_2 getName();
}
