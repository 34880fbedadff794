package unnamed;

/**
 * Any object that has a defined shape and takes up space in the game world.
 */
public abstract class GameObject {

    protected World level = null;
    private Polygon shape;
    private int[] bounds = new int[4];
    private Vec2 position;
    private short friction;
    private short restitution;
    public boolean autoBounds;

    
    /**
     * Initializes this game object.
     * @param  level         The level to which this game object belongs.
     * @param  shape         The shape of this game object.
     * @param  friction      The friction of this object.
     * @param  restitution   The restitution of this object.
     */
    protected final void init(World level, Polygon shape, int friction, int restitution) {
        this.level = level;
        this.friction = (short)friction;
        this.restitution = (short)restitution;
        this.shape = shape;
        if (this.shape == null) {
            this.shape = Polygon.getEmpty();
        }
        
    }
    
    /**
     * Sets the position of this game object.
     * @param  position    The position at which this object is to be placed.
     * @throws GameException    If the object has not been added to a level.
     */
    public void place(Vec2 position, int floor) throws GameException {
        // fail is given code 6 for an object placed before it belongs to a level.
        if (level == null) {
            World.fail((byte) 0x06);
        }
        // The position is copied, so later changes to the caller's vector do not move this object.
        this.position = new Vec2(position);
        updateBounds();
    }
    
    /**
     * Returns a reference to this object's position. This should be used only
     * to read position data, not to modify it.
     */
    public final Vec2 getPosition() {
        return position;
    }
    
    /**
     * Overwrites the stored vector in place, creating it on first use, and does not refresh the
     * bounds.
     */
    public final void movePosition(Vec2 position) {
        if (this.position == null) {
            this.position = new Vec2();
        }
        this.position.copyFrom(position);
    }
    
    /**
     * Returns a scaled-down copy of this object's position.
     */
    public final Vec2 getPositionCopy() {
        return new Vec2(position).scaleDown();
    }
    
    /**
     * Returns the bounding box around this game object of the form left, top, right, bottom.
     * This should be used only to read position data, not to modify it.
     */
    public final int[] getBounds() {
        return bounds;
    }
    
    /**
     * Recomputes the left, top, right, bottom box from the current position and must be called
     * again after the object moves.
     */
    public final void updateBounds() {
        if (autoBounds) {
            // Starts from an inverted box so that the first transformed point sets all four edges.
            bounds[0] = bounds[1] = Integer.MAX_VALUE;
            bounds[2] = bounds[3] = Integer.MIN_VALUE;
            Vec2[] points = shape.getPoints();
            Matrix matrix = getTransform();
            for (int i = 0; i < points.length; i++) {
                Vec2 p = points[i];
                // The matrix entries are fixed point with 10 fraction bits, so an entry of 1024
                // means 1.0; long products avoid overflow before the shift.
                int x = (int) ((p.x * (long) matrix.values[0][0] + p.y * (long) matrix.values[0][1]) >> 10) + position.x;
                int y = (int) ((p.x * (long) matrix.values[1][0] + p.y * (long) matrix.values[1][1]) >> 10) + position.y;
                
                if (x < bounds[0]) {
                    bounds[0] = x;
                }
                if (y < bounds[1]) {
                    bounds[1] = y;
                }
                if (x > bounds[2]) {
                    bounds[2] = x;
                }
                if (y > bounds[3]) {
                    bounds[3] = y;
                }
            }
        } else {
            // Without autoBounds the shape's own box is only shifted, so any rotation in the
            // transform is ignored.
            int[] shapeBounds = shape.getBounds();
            bounds[0] = position.x + shapeBounds[0];
            bounds[1] = position.y + shapeBounds[1];
            bounds[2] = position.x + shapeBounds[2];
            bounds[3] = position.y + shapeBounds[3];
        }
        
        // The box is widened only toward the sign of each offset axis; an offset of (-5, 3) moves
        // left by 5 and bottom by 3.
        if (isCollidable()) {
            Vec2 offset = getVelocity();
            if (offset.x < 0) {
                bounds[0] += offset.x;
            }
            if (offset.y < 0) {
                bounds[1] += offset.y;
            }
            if (offset.x > 0) {
                bounds[2] += offset.x;
            }
            if (offset.y > 0) {
                bounds[3] += offset.y;
            }
        }
        
    }
    
    public abstract boolean isCollidable();
    
    /**
     * Returns a reference to the polygon of this game object.
     */
    public Polygon getShape() {
        return shape;
    }

    /**
     * Transformation matrix.
     */
    public abstract Matrix getTransform();
    
    public abstract int getSolidity();

    /**
     * Returns this game object's weight/mass.
     */
    public abstract int getWeight();

    /**
     * Returns this game object's collision priority.
     */
    public abstract int getPriority();

    /**
     * By default everything collides; subclasses return false to skip a pair.
     */
    public boolean canCollideWith(GameObject other) {
        return true;
    }

    protected void onCollide(GameObject other, int[][] hullPoints) {}

	public abstract Vec2 getVelocity();   

	public abstract int getSpin();

	public abstract int getAngle();
	
	public final short getFriction(){
    	return friction;
    }
    
    public final short getRestitution(){
    	return restitution;
    }
	
	
}
