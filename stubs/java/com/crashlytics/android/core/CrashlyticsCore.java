// Stand-in for Crashlytics (com.crashlytics.android.core, not served by Maven Central): only the members this app calls.
package com.crashlytics.android.core;

/**
 * Crash reporting core settings; a disabled core makes Crashlytics drop every report.
 */
public class CrashlyticsCore {

    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
