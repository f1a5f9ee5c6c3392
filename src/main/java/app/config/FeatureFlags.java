/*
 * Holds three mutable booleans. isActive is true only when enabled is set together with premium or
 * verified, and the no-argument constructor leaves all three false.
 */
package app.config;

public final class FeatureFlags {
    public boolean enabled;
    public boolean premium;
    public boolean verified;

    public FeatureFlags(boolean enabled, boolean premium, boolean verified) {
        this.enabled = enabled;
        this.premium = premium;
        this.verified = verified;
    }

    public boolean isActive() {
        return (this.verified || this.premium) && this.enabled;
    }

    public FeatureFlags() {}
}
