/*
 * Shares one TransferHolder through a static field; get() returns it, null until assigned.
 */
package app.transfer;

  public final class TransferHolder {
    public static TransferHolder instance;

    public static TransferHolder get() {
        return instance;
    }
}
