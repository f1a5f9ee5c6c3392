/*
 * Supplies a fresh NewsAdapter on each invoke as a zero-argument action, and the shared INSTANCE
 * is what the favourites fragment's lazy adapter value builds from.
 */
package ru.solterio.ralravia.fragments;

import adapters.NewsAdapter;

import functions.Action0;

import lambdas.BaseLambda;

public final class AdapterProvider extends BaseLambda implements Action0 {
    public static final AdapterProvider INSTANCE = new AdapterProvider();

    public AdapterProvider() {
        super(0);
    }

    @Override
    public NewsAdapter invoke() {
        return new NewsAdapter();
    }
}
