/*
 * Mutable serializable bean for one order: an id, a name, an amount as a double and a balancePay
 * flag.
 */
package com.velnovo.laoshibang.datastructure;

import java.io.Serializable;

public class Order implements Serializable {
	/**
	 * The version id is fixed, so it is not recomputed when fields change, and stored forms stay
	 * readable only while the fields are compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private double amount;
	/**
	 * It is false until set.
	 */
	private boolean balancePay;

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

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isBalancePay() {
		return balancePay;
	}

	public void setBalancePay(boolean balancePay) {
		this.balancePay = balancePay;
	}
}
