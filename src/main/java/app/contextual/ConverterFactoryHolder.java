/*
 * Static accessor that returns the shared instance held by ConverterFactoryRegistry.
 */
package app.contextual;

public abstract class ConverterFactoryHolder {

    public static final ContextualProvider getConverterFactory() {
        return ConverterFactoryRegistry.getConverterFactory();
    }


}
