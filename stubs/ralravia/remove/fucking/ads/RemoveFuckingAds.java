// Stand-in for a class the older release calls after setting up a Yandex banner; it is not in the tree and no
// registry serves it. It does nothing here (the Yandex stand-in shows no ad either).
package remove.fucking.ads;

public final class RemoveFuckingAds {

    public static void a() {
    }
}
