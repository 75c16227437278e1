package app.base2;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

/**
 * Written by hand in place of the one Dagger generated: the builder that InjectedApplication calls,
 * creating the app's object graph (AppGraph) once for the application context.
 */
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationContextModule module) {
            this.applicationContextModule = module;
            return this;
        }

        public AppGraph build() {
            return new AppGraph(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }
    }
}
