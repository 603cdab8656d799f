package common;

/**
 * Options of one ad request; requestType 0 is the plain request.
 */
public final class AdRequest {
    public int requestType;
}
