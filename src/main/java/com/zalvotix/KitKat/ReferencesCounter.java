package com.zalvotix.KitKat;

// Retains the referent on creation and releases it when this wrapper is finalized
class ReferencesCounter<T extends ReferencesCounterInterface> {
    private T referent;

    /**
     * Each wrapper pairs one onRetain with one onRelease. The release happens whenever the garbage
     * collector finalizes it.
     */
    public ReferencesCounter(T object) {
        object.onRetain();
        referent = object;
    }

    public T get() {
        return referent;
    }

    @SuppressWarnings("FinalizeCalledExplicitly")
    @Override
    protected void finalize() throws Throwable {
        try {
            referent.onRelease();
        } finally {
            super.finalize();
        }
    }
}
