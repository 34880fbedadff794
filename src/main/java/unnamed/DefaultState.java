/*
 * A fixed game object that never collides. Every physics getter reports zero, zero velocity or the
 * identity transform, so a solver leaves it unmoved. Placing it registers it with the level;
 * refreshing it queues it there.
 */
package unnamed;

public class DefaultState extends GameObject {
    public final void enter(final World world, final Polygon polygon, final int depth, final int z) throws GameException {
// The z argument is ignored, and init always receives 0 in its place.
super.init(world, polygon, depth, 0);
         // Automatic bounds are switched off before the position is set.
         this.autoBounds = false;
        this.movePosition(new Vec2());
    }
    
    public final void place(final Vec2 position, final int depth) throws GameException {
        super.place(position, depth);
        this.level.addBody(this, false);
    }
    
    public final void refresh() throws GameException {
        this.level.queueBody(this);
    }
    
    public final boolean isCollidable() {
        return false;
    }
    
    public final int getAngle() {
return 0;
    }
    
    public final int getSpin() {
return 0;
    }
    
    public final int getWeight() {
return 0;
    }
    
    public final int getSolidity() {
return 0;
    }
    
    public final Vec2 getVelocity() {
return Vec2.ZERO;
    }
    
    public final int getPriority() {
return 0;
}
    
    public final Matrix getTransform() {
 return Matrix.IDENTITY;
    }
    

}
