/*
 * Declares a LifecycleObserver that can also supply its lifecycle as a Metadata instance.
 */
package lifecycle;

import metadata.model.Metadata;

import observers.LifecycleObserver;

public interface LifecycleOwner extends LifecycleObserver {
    Metadata getLifecycle();
}
