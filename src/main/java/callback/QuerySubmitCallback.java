package callback;

/**
 * The ChatBoard screen, told when a query or feedback was sent.
 */
public interface QuerySubmitCallback {
    void showQuerySubmitDialog();
}
