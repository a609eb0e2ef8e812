/*
 * Implements the invoice model contract without adding state or methods.
 */
package com.seldetia.application.function.index.invoice;

public class InvoiceModel implements InvoiceContract.Model {
}
