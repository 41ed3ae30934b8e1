/*
 * The constructor ignores the SkuManager, and handle returns the same exception it logs,
 * unchanged.
 */
package app.ui.service.billing;

import c.d.b.c.b.l.e_2;

public class ErrorHandler {

    public ErrorHandler(SkuManager skuManager) {
    }

    /**
     * Logs a purchase that could not start and hands its error on.
     */
    public Exception handle(Exception error) {
        e_2.K1("purchase not started", error);
        return error;
    }
}
