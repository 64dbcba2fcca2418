/*
 * Plain holder for one purchase choice with id, display title, price and currency; the constructor
 * takes id before title.
 */
package net.bratelor.parent.models;

public class PurchaseOption
{
    public String title;

    public String id;

    public double price;

    public String currency;

    public PurchaseOption(String id, String title, double price, String currency)
    {
        this.title = title;
        this.id = id;
        this.price = price;
        this.currency = currency;
    }
}
