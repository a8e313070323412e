/*
 * Three result kinds, each with its own request code from 1 to 3.
 */
package com.velderen.activities;

/**
 * What a screen started with startResultActivity is to return. The request code identifies the
 * result in onActivityResult.
 */
public enum ResultType {
	airstrikeTarget(1), ownParcel(2), enemyParcel(3);

	/**
	 * Passed to startActivityForResult and matched in onActivityResult.
	 */
	public final int requestCode;

	ResultType(int requestCode) {
		this.requestCode = requestCode;
	}
}
