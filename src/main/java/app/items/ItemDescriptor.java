/*
 * Describes an item by name, kind, count and per-index labels and children; by default it is
 * neither enabled nor inline.
 */
package app.items;

import java.util.List;

import ul.u_2;

public interface ItemDescriptor {

    String getName();

    default boolean isEnabled() {
        return false;
    }

    int getCount();

    String getLabel(int index);

    ItemDescriptor getChild(int index);

    boolean hasChild(int index);

    /**
     * The default returns whatever u_2.l() produces; implementations may override it.
     */
    default List getAnnotations() {
        return u_2.l();
    }

    ItemKind getKind();

    default boolean isInline() {
        return false;
    }
}
