/*
 * Read-only description of one sellable pack; there are no setters, so its three values are filled
 * from outside the class.
 */
package com.lemon.google.bean;

import java.io.Serializable;

/**
 * A bean pack on sale: name is the store product id, price in US cents, amount in beans.
 */
public class GoodBean implements Serializable {

    private String name;
    private int price;
    private int amount;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }
}
