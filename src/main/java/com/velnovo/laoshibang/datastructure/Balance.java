/*
 * Mutable holder of one amount as a double.
 */
package com.velnovo.laoshibang.datastructure;

public class Balance {
	private double amount;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
