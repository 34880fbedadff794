/*
 * Holds a polygon's fixed-point vertices together with two sums built from its edges and a
 * bounding box, all worked out once in the constructor. The isPlainVisual flag chooses both
 * whether the edge sums are built and which kind of bounds is stored. draw maps the vertices
 * through an optional Matrix, converts them to pixels and outlines them. getEmpty shares a single
 * vertex-less instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Polygon {

    private Vec2[] points;

    /**
     * Layout is minX, minY, maxX, maxY.
     */
    private int[] bounds;

    private long momentSum;

    private long weightSum;



    private static Polygon emptyInstance;



    public Polygon(Vec2[] verts, boolean isPlainVisual) {
        // The caller's array is stored as is, so the nudge below changes the caller's first Vec2
        // too.
        points = verts;

        // Catches a two-point shape whose ends are exact opposites, that is, a segment centred on
        // the origin.
        if (isPlainVisual && points.length == 2 &&
                (points[0].x == (-points[1].x)) &&
                (points[0].y == (-points[1].y))) {

            // Moves the first point by 512 in each axis, half a unit at 10 fractional bits, so the
            // two ends are no longer exact opposites.
            points[0].nudge(512, 512);
        }

        momentSum = 0L;
        weightSum = 0L;

        if (isPlainVisual && points.length > 1) {
            // accumulate the weighted edge terms over each edge (prev -> i)
            int prev = points.length - 1;
            for (int i = 0; i < points.length; i++) {
                long cross = points[prev].cross(points[i]);

                // The absolute value makes each term positive whichever way the vertices wind.
                if (cross < 0) {
                    cross = -cross;
                }

                long dotVal = points[prev].dot(points[prev]) +
                        points[prev].dot(points[i]) +
                        points[i].dot(points[i]);

                // The shift brings the fixed-point product back to 10 fractional bits; weightSum
                // keeps the plain absolute cross terms.
                long weight = (cross * dotVal) >> 10;
                momentSum += weight;
                weightSum += cross;

                prev = i;
            }
        }

        bounds = new int[]{0, 0, 0, 0};
        computeBounds(isPlainVisual);
    }



    private void computeBounds(boolean fixedSizeMode) {
        // This branch gives a square centred on the origin, sized by the farthest vertex plus a
        // 2048 margin: a farthest approxLength of 5000 gives bounds of -7048 to 7048 on both axes.
        if (fixedSizeMode) {
            int maxLen = 0;

            for (int i = 0; i < points.length; i++) {
                int len = points[i].approxLength();
                if (maxLen < len) {
                    maxLen = len;
                }
            }

            maxLen += 2048;

            bounds[0] = -maxLen;
            bounds[1] = -maxLen;
            bounds[2] = maxLen;
            bounds[3] = maxLen;
        } else {
            // Min and max start at zero, so the box always contains the origin even when every
            // vertex lies to one side.
            bounds[0] = 0;
            bounds[1] = 0;
            bounds[2] = 0;
            bounds[3] = 0;

            for (int i = 0; i < points.length; i++) {
                bounds[0] = bounds[0] < points[i].x ? bounds[0] : points[i].x;
                bounds[1] = bounds[1] < points[i].y ? bounds[1] : points[i].y;
                bounds[2] = bounds[2] > points[i].x ? bounds[2] : points[i].x;
                bounds[3] = bounds[3] > points[i].y ? bounds[3] : points[i].y;
            }
        }
    }



    private Polygon() {
        weightSum = 0L;
        momentSum = 0L;
        points = new Vec2[0];
        bounds = new int[]{0, 0, 0, 0};
    }

    /**
     * Created lazily on first call and shared by all callers afterward.
     */
    public static Polygon getEmpty() {
        if (emptyInstance == null) {
            emptyInstance = new Polygon();
        }
        return emptyInstance;
    }



    public final Vec2[] getPoints() {return points;}

    public final int[] getBounds() {return bounds;}

    public final long getMomentSum() {return momentSum;}

    public final long getWeightSum() {return weightSum;}



    public final void draw(Graphics graphics, int offsetX, int offsetY, Matrix transform) {
        int[] transformedX = new int[points.length];
        int[] transformedY = new int[points.length];

        for (int i = 0; i < points.length; i++) {
            // Compared by reference: only the IDENTITY object itself skips the multiply; any other
            // matrix, even one holding identity values, is multiplied out.
            if (transform == Matrix.IDENTITY) {
                transformedX[i] = points[i].x >> 10;
                transformedY[i] = points[i].y >> 10;
            } else {
                // Matrix values and coordinates both carry 10 fractional bits, so the product has
                // 20 and a shift of 20 gives whole pixels.
                transformedX[i] = points[i].x * transform.values[0][0] +
                        points[i].y * transform.values[0][1] >> 20;
                transformedY[i] = points[i].x * transform.values[1][0] +
                        points[i].y * transform.values[1][1] >> 20;
            }

            transformedX[i] += offsetX;
            transformedY[i] += offsetY;
        }

        // A lone vertex is drawn as a 2 by 2 dot; an empty polygon draws nothing.
        if (transformedX.length == 1) {
            graphics.fillRect(transformedX[0], transformedY[0], 2, 2);
        } else {
            int last = transformedX.length - 1;
            for (int i = 0; i < transformedX.length; i++) {
                // Joins each vertex to the one before it, starting from the last, which closes the
                // outline.
                graphics.drawLine(transformedX[last], transformedY[last],
                        transformedX[i], transformedY[i]);
                last = i;
            }
        }
    }
}
