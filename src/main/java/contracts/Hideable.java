package contracts;

/**
 * Something the ad manager hides once a rewarded ad is ready (the overlay over "watch ad").
 */
public interface Hideable {
    void hide();
}
