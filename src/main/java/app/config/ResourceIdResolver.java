package app.config;

import android.content.Context;

import app.util2.c_2;

public final class ResourceIdResolver implements c_2 {
    public final int resourceId;

    public ResourceIdResolver(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Context and name are ignored; e always returns the id fixed at construction, and g always
     * returns 0.
     */
    @Override
    public int e(Context context, String name) {
        return this.resourceId;
    }

    @Override
    public int g(Context context, String name, boolean flag) {
        return 0;
    }
}
