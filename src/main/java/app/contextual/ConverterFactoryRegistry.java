/*
 * Holds one ContextualProviderImpl created at class initialisation from five empty maps and false,
 * and returns that same instance on every call.
 */
package app.contextual;

import util.MapUtils;

public abstract class ConverterFactoryRegistry {


    public static final ContextualProvider converterFactory = new ContextualProviderImpl(MapUtils.emptyMap(), MapUtils.emptyMap(), MapUtils.emptyMap(), MapUtils.emptyMap(), MapUtils.emptyMap(), false);

    public static final ContextualProvider getConverterFactory() {
        return converterFactory;
    }

}
