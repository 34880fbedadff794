/*
 * Six shared static scratch Vec2 instances, allocated once when the class loads.
 */
package unnamed;

public final class TempVectors {
    private static Vec2 vecA = new Vec2();
    private static Vec2 vecB = new Vec2();
    private static Vec2 vecC = new Vec2();
    private static Vec2 vecD = new Vec2();
    private static Vec2 vecE = new Vec2();
    private static Vec2 vecF = new Vec2();
}
