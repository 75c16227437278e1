/*
 * Contract for a component that can inject dependencies into a BaseApp instance.
 */
package app.base2;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

public interface AppInjector {

    void inject(BaseApp baseApp);
}
