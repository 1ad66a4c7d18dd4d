/*
 * Mutable bean for one purchasable card: an id, a name and a double price, each with a getter and
 * setter and no checks.
 */
package com.velnovo.laoshibang.datastructure;

public class BalanceCard {
	private String id;
	private String name;
	private double price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
