/*
 * Holds one purchase's order id, token, and active and auto-renew flags.
 */
package app.billing.model;

public class PurchaseInfo {
    public boolean active;

    public String orderId;

    public boolean autoRenewing;

    public String token;
}
