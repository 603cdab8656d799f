package adlisteners;

/**
 * Told once the user's ad consent is settled (success tells whether ads may be requested).
 */
public interface StateListener {
    void onConsentResult(Boolean success);
}
