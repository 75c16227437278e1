/*
 * Abstract service-level component type made only of its three interfaces, including ServiceEntry.
 */
package app.base2;

import service.ServiceEntry;

public abstract class ServiceComponent implements gk.d_2, ok.a_2, ServiceEntry {
}
