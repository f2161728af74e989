package com.admin.sole.raiskid.view;

class MathUtils {

	/**
	 * call different impl based on input params. If constraining a float, float
	 * impl is used, otherwise int impl used. If int impl is used, the higher
	 * priority is for the min val, then max val.
	 */

	static float constrain(float amount, float low, float high) {
		// NaN passes both comparisons and is returned unchanged; constrain(12, 0, 10) gives 10.
		return amount < low ? low : (amount > high ? high : amount);
	}

	static int constrain(int amount, int low, int high) {
		return amount < low ? low : (amount > high ? high : amount);
	}

}
