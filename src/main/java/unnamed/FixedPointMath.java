/*
 * Integer fixed-point helpers: angle wrapping and shortest signed differences over the period
 * TWO_PI, an approximate vector length, a rectangle overlap test, and builders of Vec2 point sets.
 * The corner builders pass their new Vec2 arrays through updateAll before returning them, but
 * ringPoints does not. All methods are static, and no method changes any field.
 */
package unnamed;

import java.util.Random;

public final class FixedPointMath {
	public static final int TWO_PI = 6588397; 
	public static final short[] sineTable = new short[]{
			0, 6, 13, 19, 25, 31, 38, 44,
			50, 57, 63, 69, 75, 82, 88, 94,
			100, 107, 113, 119, 125, 132, 138, 144,
			150, 156, 163, 169, 175, 181, 187, 194,
			200, 206, 212, 218, 224, 230, 237, 243,
			249, 255, 261, 267, 273, 279, 285, 291,
			297, 303, 309, 315, 321, 327, 333, 339,
			345, 351, 357, 363, 369, 374, 380, 386,
			392, 398, 403, 409, 415, 421, 426, 432,
			438, 443, 449, 455, 460, 466, 472, 477,
			483, 488, 494, 499, 505, 510, 516, 521,
			526, 532, 537, 543, 548, 553, 558, 564,
			569, 574, 579, 584, 590, 595, 600, 605,
			610, 615, 620, 625, 630, 635, 640, 645,
			650, 654, 659, 664, 669, 674, 678, 683,
			688, 692, 697, 702, 706, 711, 715, 720,
			724, 729, 733, 737, 742, 746, 750, 755,
			759, 763, 767, 771, 775, 779, 784, 788,
			792, 796, 799, 803, 807, 811, 815, 819,
			822, 826, 830, 834, 837, 841, 844, 848,
			851, 855, 858, 862, 865, 868, 872, 875,
			878, 882, 885, 888, 891, 894, 897, 900,
			903, 906, 909, 912, 915, 917, 920, 923,
			926, 928, 931, 934, 936, 939, 941, 944,
			946, 948, 951, 953, 955, 958, 960, 962,
			964, 966, 968, 970, 972, 974, 976, 978,
			980, 982, 983, 985, 987, 989, 990, 992,
			993, 995, 996, 998, 999, 1000, 1002, 1003,
			1004, 1006, 1007, 1008, 1009, 1010, 1011, 1012,
			1013, 1014, 1015, 1016, 1016, 1017, 1018, 1018,
			1019, 1020, 1020, 1021, 1021, 1022, 1022, 1022,
			1023, 1023, 1023, 1024, 1024, 1024, 1024, 1024,
			1024
			};
	
	static {
		short[] tanTable = new short[]{
				0, 4, 8, 12, 16, 20, 24, 28,
				32, 36, 40, 44, 48, 52, 56, 60,
				64, 68, 72, 76, 80, 84, 88, 92,
				96, 100, 104, 108, 112, 116, 120, 124,
				128, 132, 136, 140, 144, 148, 151, 155,
				159, 163, 167, 171, 175, 179, 183, 187,
				191, 194, 198, 202, 206, 210, 214, 218,
				221, 225, 229, 233, 237, 240, 244, 248,
				252, 256, 259, 263, 267, 271, 274, 278,
				282, 286, 289, 293, 297, 300, 304, 308,
				311, 315, 319, 322, 326, 329, 333, 337,
				340, 344, 347, 351, 355, 358, 362, 365,
				369, 372, 376, 379, 383, 386, 390, 393,
				397, 400, 403, 407, 410, 414, 417, 420,
				424, 427, 430, 434, 437, 440, 444, 447,
				450, 454, 457, 460, 463, 467, 470, 473,
				476, 480, 483, 486, 489, 492, 495, 499,
				502, 505, 508, 511, 514, 517, 520, 523,
				526, 529, 532, 535, 538, 541, 544, 547,
				550, 553, 556, 559, 562, 565, 568, 571,
				574, 577, 580, 582, 585, 588, 591, 594,
				597, 599, 602, 605, 608, 610, 613, 616,
				619, 621, 624, 627, 629, 632, 635, 637,
				640, 643, 645, 648, 651, 653, 656, 658,
				661, 663, 666, 669, 671, 674, 676, 679,
				681, 684, 686, 688, 691, 693, 696, 698,
				701, 703, 705, 708, 710, 713, 715, 717,
				720, 722, 724, 727, 729, 731, 734, 736,
				738, 740, 743, 745, 747, 749, 752, 754,
				756, 758, 760, 762, 765, 767, 769, 771,
				773, 775, 777, 780, 782, 784, 786, 788,
				790, 792, 794, 796, 798, 800, 802, 804		
		};
		new Random(100);
	}
	
	/**
	 * Adds or subtracts whole turns until the angle lies in 0 to TWO_PI - 1, with one loop pass
	 * per turn: -1 becomes TWO_PI - 1 and TWO_PI becomes 0.
	 */
	public static int wrapAngle(int angle) {
		while (angle < 0) {
			angle += TWO_PI;
		}
		while (angle >= TWO_PI) {
			angle -= TWO_PI;
		}
		
		return angle;
	}
	
	/**
	 * Estimates the length without a square root: the larger magnitude keeps a - a/32 - a/128, and
	 * the smaller adds t/4 + t/64 with t = 1.5b. For a = 400 and b = 300, t is 450 and the result
	 * is 400 - 12 - 3 + 112 + 7 = 504.
	 */
	public static int approxLength(int a, int b) {
		a = (a < 0) ? -a : a;
		b = (b < 0) ? -b : b;
		
		if (a == 0)
			return b;
		else if (b == 0)
			return a;
		
		if (a < b) {
			a ^= b;
			b ^= a;
			a ^= b;
		}
		
		int t = b + (b >> 1);
		return a - (a>>5) - (a >> 7) + (t>>2) + (t >> 6);
	}
	
	public static int toWholeUnits(int n){
		// The arithmetic shift drops the low 10 bits and rounds toward negative infinity: 1023
		// gives 0 and -1 gives -1.
		return n>>10;
	}
	
	/**
	 * Picks whichever of b - a, b - a + TWO_PI and b - a - TWO_PI has the smallest magnitude,
	 * which gives the signed step across the wrap point: a = 0 and b = TWO_PI - 10 yield -10. Ties
	 * go to the candidates that include TWO_PI, and the minus one wins over the plus one.
	 */
	public static int shortestDelta(int a, int b) {
		int c1 = b - a;
		int c2 = b + FixedPointMath.TWO_PI - a;
		int c3 = b - FixedPointMath.TWO_PI - a;
		c1 = (c1 < 0) ? -c1 : c1;
		c2 = (c2 < 0) ? -c2 : c2;
		c3 = (c3 < 0) ? -c3 : c3;
		
		if (c1 < c2) {
			if (c1 < c3) {
				return b - a;
			} else {
				return b - FixedPointMath.TWO_PI - a;
			}
		} else {
			if (c2 < c3) {
				return b + FixedPointMath.TWO_PI - a;
			} else {
				return b - FixedPointMath.TWO_PI - a;
			}
		}
	}
	
	/**
	 * Each array holds one axis at indices 0 and 2 and the other at 1 and 3, lower end first. The
	 * comparisons are strict, so rectangles that only share an edge count as overlapping:
	 * [0,0,10,10] and [10,0,20,10] give true.
	 */
	public static boolean rectsOverlap(int[] rect0, int[] rect1) {
		if (rect0[2] < rect1[0] || rect0[0] > rect1[2] || rect0[3] < rect1[1] || rect0[1] > rect1[3]) 
			return false;
		return true;
	}
	
	public static void updateAll(Vec2[] array){
		for(int i=0;i<array.length;i++)
			array[i].scaleUp();
	}
	
	public static Vec2[] squareCorners(int size){
		// Unary minus binds before >>, so -size>>1 is (-size)>>1 and rounds down: size 5 puts the
		// corners at -3 and 2.
		Vec2[] corners = new Vec2[]{
				new Vec2(-size>>1,-size>>1),
				new Vec2(size>>1,-size>>1),
				new Vec2(size>>1,size>>1),
				new Vec2(-size>>1,size>>1)
		};
		updateAll(corners);
		return corners;
	}
	
	public static Vec2[] rectCorners(int width, int height){
		Vec2[] corners = new Vec2[]{
				new Vec2(-width>>1,-height>>1),
				new Vec2(width>>1,-height>>1),
				new Vec2(width>>1,height>>1),
				new Vec2(-width>>1,height>>1)
		};
		updateAll(corners);
		return corners;
	}
	
	public static Vec2[] ringPoints(int radius, int extent){
		Vec2[] corners = new Vec2[16];
		for(int i=0;i<corners.length;i++)
			corners[i]=new Vec2(i*TWO_PI/16, radius<<10, false);
		return corners;
			
	}
	
	
	
	
}
