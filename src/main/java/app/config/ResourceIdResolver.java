package app.config;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ResourceIdResolver implements DynamiteModule.VersionPolicy.IVersions {
    public final int resourceId;

    public ResourceIdResolver(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Context and name are ignored; zzb always returns the id fixed at construction, and zza always
     * returns 0.
     */
    @Override
    public int zzb(Context context, String name) {
        return this.resourceId;
    }

    @Override
    public int zza(Context context, String name, boolean flag) {
        return 0;
    }
}
