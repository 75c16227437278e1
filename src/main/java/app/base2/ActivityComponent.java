/*
 * Abstract activity-level component type made only of its implemented injection interfaces.
 */
package app.base2;

import di.ActivityInjector;

public abstract class ActivityComponent implements hk.a_2.a_3, lk.b_2.b_3, lk.h_2.a_2, ok.a_2, AppInjector, ActivityInjector {
}
