package callback;

/**
 * The sender screen as SenderService sees it: asked to close when the share ends.
 */
public interface TransferCloseListener {
    void onCloseRequested();
}
