/*
 * Fixed-point arithmetic in 16.16 form, where an int carries 16 fraction bits and 65536 stands for
 * 1.0. multiply and divide widen to long so the product or the shifted dividend does not overflow,
 * and toRadians, sin and cos are built on them. sin and cos fold the angle by range and then
 * evaluate a short polynomial.
 */
package unnamed;

public final class FixedMath {
	private static final int BITS = 16;

	// pi / 180 in 16.16 fixed point
	private static final int DEG_SCALE = FixedMath.divide(205887, 11796480);

	static {
		int table[] = { 26573, 14624, 7719, 3973, 2017, 1016,
				510, 256, 128, 64, 32, 16, 8, 4, 2, 1, 0, 0, 0 };

		int invTable[] = { 0, 45426, 90852, 136278, 181704,
				227130, 272557, 317983, 363409, 408835, 454261, 499687, 545113,
				590539, 635965, 681391, 726817 };
	}

	/**
	 * Arithmetic shift floors toward negative infinity, so -1.5 (-98304) becomes -2, not -1.
	 */
	public static int toInt(int value) {
		return value >> BITS;
	}

	public static int fromInt(int value) {
		return value << BITS;
	}

	/**
	 * Example: 1.5 (98304) times 2.0 (131072) is 12884901888 as a long, and shifting right 16
	 * gives 196608, which is 3.0.
	 */
	public static int multiply(int a, int b) {
		long result = (long) a * b;
		return (int) (result >> BITS);
	}

	/**
	 * Net effect is (a << 16) / b: 3.0 / 2.0 gives (196608 << 32) / 131072 = 6442450944, then >>
	 * 16 = 98304, which is 1.5. A zero b throws ArithmeticException.
	 */
	public static int divide(int a, int b) {
		long result = ((long) a << (BITS << 1));
		result /= b;
		return (int) (result >> BITS);
	}

	public static int toRadians(int value) {
		return multiply(value, DEG_SCALE);
	}

	public static int sin(int a) {
		int multiplier = 1;

		// Angles above the first range are reflected or shifted back into it, and the upper two
		// ranges flip the sign. The value is a·(1 + a²·(498·a² − 10882)) with every constant in
		// 16.16.
		if (a > 102943 && a <= 205887) {
			a = 205887 - a;
		} else if (a > 205887 && a <= 308830) {
			a -= 205887;
			multiplier = -1;
		} else if (a > 308830) {
			a = 411774 - a;
			multiplier = -1;
		}

		int a2 = multiply(a, a);
		int a3 = multiply(498, a2);
		a3 -= 10882;
		a3 = multiply(a3, a2);
		a3 += 65536;

		return multiplier * multiply(a3, a);
	}

	public static int cos(int a) {
		int multiplier = 1;

		if (a > 102943 && a <= 205887) {
			a = 205887 - a;
			multiplier = -1;
		} else if (a > 102943 && a <= 308830) {
			a -= 205887;
			multiplier = -1;
		} else if (a > 308830) {
			a = 411774 - a;
		}

		// The polynomial is 1 + a²·(2328·a² − 32551) in 16.16; unlike sin, it is not multiplied by
		// a at the end.
		int a2 = multiply(a, a);
		int a3 = multiply(2328, a2);
		a3 -= 32551;
		a3 = multiply(a3, a2);
		a3 += 65536;

		return multiplier * a3;
	}
}
