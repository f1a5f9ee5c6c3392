/*
 * Null-tolerant helpers for RxJava subscriptions.
 */
package kz.ralravia.utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxUtils {

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) subscription.unsubscribe();
    }

    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        // A CompositeSubscription that is already unsubscribed unsubscribes anything added to it
        // at once, so a fresh one is returned in that case and for null. Otherwise the same
        // instance comes back.
        if (subscription == null || subscription.isUnsubscribed()) return new CompositeSubscription();
        return subscription;
    }
}
