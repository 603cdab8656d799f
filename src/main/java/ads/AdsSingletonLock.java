package ads;

/**
 * Lock object for the lazy creation of the AppLovinAds singleton.
 */
public final class AdsSingletonLock {
}
