/*
 * Runs a fixed-point 2D physics world in which 1024 stands for 1.0: dynamic and static bodies live
 * in dense arrays, mirrored in SpatialIndex structures in state 0, beside an optional tile grid
 * and a list of CollisionSolver contacts. The expected call order is setup, then setWorldBounds
 * (the only method that sets initialized), then optionally setTileMap, then addBody, addContact
 * and queueBody, then step once per tick. Each step removes queued bodies, integrates the
 * non-fixed dynamic bodies, collides each dynamic body with bodies and tile cells through
 * solvePair, and then resolves the contacts solverPasses times. solvePair runs a separating-axis
 * test in B's frame, pushes overlapping bodies apart and applies averaged impulses at up to two
 * contact points. The static scratch arrays are shared by every World instance.
 */
package unnamed;

import java.util.Vector;

public final class World {
    // region Fields
    // ===== State =====
    private byte state;
    /**
     * Becomes true only in setWorldBounds. addContact, addBody, queueBody and step throw error 3
     * while it is false.
     */
    private boolean initialized;

    // ===== Tile map =====
    private byte[][] cellMap;
    /**
     * One shared object per tile type. collideDynamic moves it to each cell's center before
     * testing, so its position holds only the last cell tested.
     */
    private DefaultState[] tiles;
    /**
     * One flag per edge of each tile type's shape, indexed by the edge's starting vertex. An edge
     * whose flag is false is neither tested as an axis nor chosen as a contact normal.
     */
    private boolean[][] tileFlags;
    /**
     * Per tile type. When false, A's edge normals are tested but never kept as contact-normal
     * candidates.
     */
    private boolean[] tileSolid;
    private int cellSize;
    /**
     * log2 of cellSize when cellSize is a power of two, otherwise 0, which tells the grid code to
     * divide and multiply instead of shift.
     */
    private int cellShift;

    // ===== Solver =====
    private Vec2 gravity;
    private int solverPasses;
    /**
     * Fixed capacity of 50 from setWorldBounds. Removal swaps the last entry into the freed slot,
     * so the order in which contacts resolve can change.
     */
    private CollisionSolver[] contacts;
    private int contactCount;
    private TempVectors[] joints;
    private int jointCount;
    /**
     * Bodies waiting for removal. They are removed at the start of the next step, and addBody
     * rejects a body while it waits here.
     */
    private Vector pendingBodies;

    // ===== Spatial Index =====
    public SpatialIndex dynamicIndex;   // index of the dynamic bodies
    private SpatialIndex staticIndex;   // index of the static bodies
    /**
     * Dense array: entries 0 to dynamicCount-1 are live, and each body's slot field equals its
     * index here.
     */
    private DynamicBody[] dynamicBodies;
    private int dynamicCount;
    /**
     * Dense array of capacity 400: entries 0 to staticCount-1 are live. Static bodies carry no
     * slot field, so the index entry is the only record of their position.
     */
    private DefaultState[] staticBodies;
    private int staticCount;

    // ===== Active body bookkeeping =====
    private int[] activeIndices;
    /**
     * A 128-bit set with one bit per slot, rebuilt each step. Slot s sits in word s>>6 at bit s
     * mod 64; slot 70, for example, is word 1, bit 6.
     */
    private long[] activeBits;
    private int[] dirtyIndices;
    /**
     * Set in setup and only read back through the getters below.
     */
    private int iterations;
    private long timeStamp;
    private int seed;

    // ===== Resolve Scratch (persistent) =====
    private Vec2[] positionDeltas; // reusable: per-object velocity deltas
    private int[] rotationDeltas; // reusable: per-object angular velocity deltas
    /**
     * Tile push-outs for the body being tested are summed here instead of moving it cell by cell.
     * extraCount then turns the sum into their mean.
     */
    private Vec2 separation; // summed tile separation
    private int extraCount; // number of tile separations summed
    /**
     * Receives the contact normal from solvePair's axis search, and the rest of solvePair reads it
     * back as the contact direction.
     */
    private static Vec2 scratchVec = new Vec2();
    /**
     * Element 0 is the contact depth. A negative value is a penetration depth, and a positive
     * value is a time of impact in which 1024 is the whole step.
     */
    private static int[] scratchInt = new int[1];
    private static int[][] scratchAxes = new int[2][2];   // reusable: support points of A
    private static int[][] scratchAxesB = new int[2][2];  // reusable: support points of B
    private static int[] scratchProj = new int[2];       // reusable: projected endpoint (clampProjection)
    /**
     * Sized for shapes of at most 128 vertices, the number of dot products findSupportPoints
     * stores.
     */
    private static int[] scratchDots = new int[128]; // reusable: dot products per shape vertex
    private static int[] scratchMin = new int[2];     // reusable: tangent projections of the chosen points
    private static int[] scratchPoint = new int[2];     // reusable: current candidate support point
    /**
     * 2x2 rotation of A relative to B in row-major order, in 10-bit fixed point.
     */
    private static int[] scratchMatrix = new int[4];
    /**
     * At most 128 candidate axes fit, counting edge normals of both shapes plus the velocity and
     * segment axes.
     */
    private static int[][] scratchNormals = new int[128][2]; // reusable: SAT test axes
    private static int[] scratchLengths = new int[128];        // reusable: SAT test distances
    private static int[][] scratchRange = new int[2][2]; // [shape] = {min, max} projection

    // ===== Error Messages =====
    private static final String[] errorMessages = {
            "Wrong collision proxy",
            "Mass caclulation error",
            "Inertia calculation error",
            "World not inited",
            "Wrong world bounds",
            "Null tile objects",
            "Body not inited",
            "Denom in solveCollision is 0",
            "Wrong world type",
            "This feature is not supported in this edition",
            "Wrong tile objects",
            "Vector is null",
            "Too many objects",
            "Ray test failed, tile size of grid not same",
            "Can\'t add object, being removed",
            "Can\'t change pos, body not spawned",
            "Can\'t recompute AABB, body is spawned"
    };
    // endregion

    // ==================================================================
    // Setup
    // ==================================================================

    public final void setup(byte type, int reserved1, int reserved2, int reserved3) {
        // Drops everything from an earlier world before resetting, so setup can start over on a
        // used instance. initialized stays false until setWorldBounds allocates the arrays.
        release();
        state = 0;
        timeStamp = -1L;
        seed = 164709;
        iterations = 20;
        // Two slots, one for each body of the pair being resolved.
        positionDeltas = new Vec2[] { new Vec2(), new Vec2() };
        separation = new Vec2();
        rotationDeltas = new int[2];
        gravity = new Vec2();
        // The default of one contact pass per step.
        solverPasses = 1;
        initialized = false;
    }

    public final void setWorldBounds(int left, int right, int top, int bottom, int relax, int reserved1,
            int reserved2)
            throws GameException {
        // Only state 0 is accepted, and any other state throws error 8.
        if (state != 0) {
            fail((byte) 8);
        }
        // The last argument matches the capacity of the body array each index serves: 100 dynamic
        // and 400 static.
        dynamicIndex = new SpatialIndex(0, right, top, 100);
        staticIndex = new SpatialIndex(0, right, top, 400);
        dynamicBodies = new DynamicBody[100];
        dynamicCount = 0;
        staticBodies = new DefaultState[400];
        staticCount = 0;
        // Element 0 is left for the active count, and elements 1 to 100 map to slots 0 to 99.
        activeIndices = new int[101];
        for (int i = 1; i <= 100; i++) {
            activeIndices[i] = i - 1;
        }
        // Two 64-bit words give 128 bits, enough for all 100 dynamic slots.
        activeBits = new long[2];
        pendingBodies = new Vector();
        // addContact throws error 12 once these 50 slots are full.
        contacts = new CollisionSolver[50];
        contactCount = 0;
        joints = new TempVectors[0];
        jointCount = 0;
        initialized = true;
    }

    // ==================================================================
    // Tile Map
    // ==================================================================

    public final void setTileMap(int tileSize, byte[][] map, DefaultState[] tileObjects, boolean[][] faceFlags,
            boolean[] solidFlags)
            throws GameException {
        // Stored even when map is null, so the shift below is still computed; collision skips
        // tiles while cellMap is null.
        cellSize = tileSize;
        if (map != null) {
            cellMap = map;
            // When a map is given, all three per-tile arrays are required, otherwise error 5 is
            // thrown.
            if (tileObjects == null || faceFlags == null || solidFlags == null) {
                fail((byte) 5);
            }
            tiles = tileObjects;
            // Every cell must name an existing tile type: with 4 tile types, a cell value of 4
            // throws error 10. The inner bound comes from the first column, so all columns are
            // taken to have that length.
            for (int x = 0; x < map.length; x++) {
                for (int y = 0; y < map[0].length; y++) {
                    if (cellMap[x][y] < tiles.length) {
                    } else {
                        fail((byte) 10);
                    }
                }
            }
            tileFlags = faceFlags;
            // One face-flag array per tile type, otherwise error 10.
            if (tiles.length == tileFlags.length) {
            } else {
                fail((byte) 10);
            }
            // A supplied face-flag array must have one flag per vertex, which is one per edge of a
            // closed polygon. A null entry is replaced with all-true flags, so every face of that
            // tile is tested. tileFlags refers to the caller's array, so the replacement is
            // written into it.
            for (int x = 0; x < tiles.length; x++) {
                if (tileFlags[x] != null) {
                    if (tiles[x].getShape().getPoints().length == tileFlags[x].length) {
                    } else {
                        fail((byte) 10);
                    }
                }
                if (tileFlags[x] == null) {
                    tileFlags[x] = new boolean[tiles[x].getShape().getPoints().length];
                    for (int y = 0; y < tileFlags[x].length; y++) {
                        tileFlags[x][y] = true;
                    }
                }
            }
            // One solid flag per tile type, otherwise error 10.
            tileSolid = solidFlags;
            if (tileSolid.length == tiles.length) {
            } else {
                fail((byte) 10);
            }
        }
        // Use a shift instead of a division when the tile size is a power of two
        cellShift = 0;
        // Strips trailing zero bits. For 32, sx ends at 1 with cellShift 5, so shifts are used.
        // For 24, sx ends at 3, so cellShift is reset to 0 and the grid code divides instead.
        int sx = cellSize;
        while ((sx & 1) == 0) {
            sx >>= 1;
            cellShift++;
        }
        if (sx == 1) {
        } else {
            cellShift = 0;
        }
    }

    // ==================================================================
    // Release
    // ==================================================================

    public final void release() {
        // Drops every per-world array so the objects can be collected. The static scratch arrays
        // and the fields that setup allocates are kept.
        contacts = null;
        joints = null;

        dynamicIndex = null;
        staticIndex = null;
        dynamicBodies = null;
        staticBodies = null;
        // The queue is emptied before it is dropped, so it stops holding references to the bodies.
        if (pendingBodies != null) {
            pendingBodies.removeAllElements();
            pendingBodies = null;
        }

        activeIndices = null;
        cellMap = null;
        tiles = null;
        tileFlags = null;
        tileSolid = null;
        dirtyIndices = null;

        // Only asks the runtime for a collection; the runtime decides whether to run one.
        System.gc();
    }

    // ==================================================================
    // Config
    // ==================================================================

    public final void setGravity(Vec2 gravity) {
        // Requires setup to have run, since the target vector is allocated there.
        this.gravity.copyFrom(gravity);
    }

    public final void setSolverPasses(int passes) {
        solverPasses = 2;
    }

    // ==================================================================
    // Body Management
    // ==================================================================

    public final void addContact(CollisionSolver c) throws GameException {
        // fail always throws, so the store below runs only in an initialized world with a free
        // slot.
        if (initialized) {
        } else {
            fail((byte) 3);
        }
        if (contactCount < contacts.length) {
        } else {
            fail((byte) 12);
        }
        contacts[contactCount++] = c;
    }

    /**
     * Matches by identity and removes only the first match. A contact that is not in the list
     * leaves everything unchanged.
     */
    public final void removeContact(CollisionSolver c) {
        for (int i = 0; i < contactCount; i++) {
            if (contacts[i] == c) {
                contactCount--;
                if (i != contactCount) {
                    // The last contact fills the gap, so the array stays dense without shifting.
                    contacts[i] = contacts[contactCount];
                }
                contacts[contactCount] = null;
                return;
            }
        }
    }

    /**
     * Appends without a capacity check, so going past 100 dynamic or 400 static bodies overflows
     * the array. Bodies are indexed in the SpatialIndex only in state 0.
     */
    public final synchronized void addBody(GameObject body, boolean dynamic)
            throws GameException {
        // fail always throws, so the return after it never runs.
        if (initialized) {
        } else {
            fail((byte) 3);
            return;
        }
        // In any other state the call returns silently without adding the body.
        if (state == 0 || state == 1) {
        } else {
            return;
        }
        // A body queued for removal cannot be re-added before the next step empties the queue,
        // because step would remove it again; error 14 is thrown instead.
        int pendingCount = pendingBodies.size();
        for (int i = 0; i < pendingCount; i++) {
            if (body != pendingBodies.elementAt(i)) {
            } else {
                fail((byte) 14);
                return;
            }
        }
        if (dynamic) {
            int nd;
            if (dynamicBodies != null) {
            } else {
                return;
            }
            nd = dynamicCount;
            // A dynamic body must be a DynamicBody, or the cast throws. Its slot field records
            // this index, and the active bits and the index queries rely on it.
            dynamicBodies[nd] = (DynamicBody) body;
            dynamicBodies[nd].slot = nd;
            if (state == 0) {
                // In state 1 no index entry is made, because that path scans the arrays.
                dynamicIndex.insertRect(nd, body.getBounds());
            }
            dynamicCount = nd + 1;
        }
        if (dynamic) {
        } else {
            int ns;
            if (staticBodies != null) {
            } else {
                return;
            }
            ns = staticCount;
            // A static body must be a DefaultState, or the cast throws.
            staticBodies[ns] = (DefaultState) body;
            if (state == 0) {
                staticIndex.insertRect(ns, body.getBounds());
            }
            staticCount = ns + 1;
        }
    }

    public final void queueBody(GameObject body) throws GameException {
        // Only queues the body. It is removed at the start of the next step, and until then it
        // still moves and collides.
        if (initialized) {
        } else {
            fail((byte) 3);
            return;
        }
        if (state == 0 || state == 1) {
            // Queuing the same body twice is allowed. After the first removal the second search
            // finds nothing and changes nothing.
            pendingBodies.addElement(body);
        }
    }

    // ==================================================================
    // Step Simulation
    // ==================================================================

    public final void step() throws GameException {
        if (initialized) {
        } else {
            fail((byte) 3);
            return;
        }

        // --- Apply Pending Body Removals ---
        if (state == 0 || state == 1) {
            // Each queued object is searched for by identity, first among the dynamic bodies and
            // then among the static ones, and removed by moving the last body into its slot. For
            // example, with 5 dynamic bodies, removing slot 1 moves the body from slot 4 into slot
            // 1 and updates its slot and index entry.
            int pendingCount = pendingBodies.size();
            for (int i = 0; i < pendingCount; i++) {
                Object obj = pendingBodies.elementAt(i);
                boolean found = false;
                // Search dynamic bodies
                int j = 0;
                while (j < dynamicCount) {
                    if (dynamicBodies[j] == obj) {
                        found = true;
                        if (state == 0) {
                            // Swap-remove: the last body moves into the freed slot. Its SpatialIndex entry
                            // is removed and reinserted under the new index, because the index
                            // stores slots.
                            dynamicIndex.removeRect(j, dynamicBodies[j].getBounds());
                        }
                        dynamicCount--;
                        if (j != dynamicCount) {
                            if (state == 0) {
                                dynamicIndex.removeRect(dynamicCount, dynamicBodies[dynamicCount].getBounds());
                            }
                            dynamicBodies[j] = dynamicBodies[dynamicCount];
                            if (state == 0) {
                                dynamicIndex.insertRect(j, dynamicBodies[j].getBounds());
                            }
                            dynamicBodies[j].slot = j;
                        }
                        // Clears the old last slot so the array holds no reference beyond the live
                        // range.
                        dynamicBodies[dynamicCount] = null;
                        break;
                    }
                    j++;
                }
                // Search static bodies if not found among the dynamic ones
                if (found)
                    continue;
                // Static bodies have no slot field, so only the array and the index entry are
                // updated when one moves.
                for (int k = 0; k < staticCount; k++) {
                    if (staticBodies[k] == obj) {
                        if (state == 0) {
                            staticIndex.removeRect(k, staticBodies[k].getBounds());
                        }
                        staticCount--;
                        if (k != staticCount) {
                            if (state == 0) {
                                staticIndex.removeRect(staticCount, staticBodies[staticCount].getBounds());
                            }
                            staticBodies[k] = staticBodies[staticCount];
                            if (state == 0) {
                                staticIndex.insertRect(k, staticBodies[k].getBounds());
                            }
                        }
                        staticBodies[staticCount] = null;
                        break;
                    }
                }
            }
            // Cleared only after every queued object is processed, so removals take effect
            // together.
            pendingBodies.removeAllElements();

        }

        // --- Simulate ---
        if (state == 0) {
            int activeCount;
            int i;
            int slot;
            int idx;
            int bi, bb;
            CollisionSolver c;
            GameObject first, second;
            boolean isActive;
            DynamicBody body;
            // activeIndices lists slots 0 to 99 in order, so writing the count makes every dynamic
            // body active this step.
            activeIndices[0] = dynamicCount;
            for (bi = 0; bi < activeBits.length; bi++) {
                activeBits[bi] = 0L;
            }
            // Sets one bit per active slot; slot 70 sets bit 6 of word 1.
            for (bi = 1; bi <= activeIndices[0]; bi++) {
                idx = activeIndices[bi];
                bb = idx >> 6;
                activeBits[bb] |= (1L << (idx - (bb << 6)));
            }

            activeCount = activeIndices[0];
            // Every body is integrated before any collision is tested, so collisions see this
            // step's positions. Fixed bodies skip gravity and integration but still collide below.
            for (i = 1; i <= activeCount; i++) {
                body = dynamicBodies[activeIndices[i]];
                if (body.isFixed()) {
                    continue;
                }
                body.applyGravity(gravity);
                body.integrate();
            }
            for (i = 1; i <= activeCount; i++) {
                collideDynamic(dynamicBodies[activeIndices[i]]);
            }

            // A contact is resolved only when at least one of its objects is a non-fixed dynamic
            // body whose active bit is set. autoBounds is read as marking a dynamic body, since
            // the object is then cast to DynamicBody.
            for (i = 0; i < solverPasses; i++) {
                for (bi = 0; bi < contactCount; bi++) {
                    c = contacts[bi];
                    first = c.first;
                    second = c.second;
                    isActive = false;
                    if (first.autoBounds) {
                        slot = ((DynamicBody) first).slot;
                        bb = slot >> 6;
                        isActive = !((DynamicBody) first).isFixed()
                                && (activeBits[bb] & (1L << (slot - (bb << 6)))) != 0L;
                    }
                    if (!isActive && second.autoBounds) {
                        slot = ((DynamicBody) second).slot;
                        bb = slot >> 6;
                        isActive = !((DynamicBody) second).isFixed()
                                && (activeBits[bb] & (1L << (slot - (bb << 6)))) != 0L;
                    }
                    if (isActive) {
                        c.resolve();
                    }
                }
            }
        }
        // The unindexed path: every dynamic body is integrated and tested, and every contact is
        // resolved on each pass without the activity check.
        if (state == 1) {
            int i;
            CollisionSolver c;
            for (i = 0; i < dynamicCount; i++) {
                DynamicBody body = dynamicBodies[i];
                if (body.isFixed()) {
                    continue;
                }
                body.applyGravity(gravity);
                body.integrate();
            }
            for (i = 0; i < dynamicCount; i++) {
                collideDynamic(dynamicBodies[i]);
            }
            for (i = 0; i < solverPasses; i++) {
                for (int ci = 0; ci < contactCount; ci++) {
                    c = contacts[ci];
                    c.resolve();
                }
            }
        }
    }

    // ==================================================================
    // Resolve Collision
    // ==================================================================

    private boolean collideDynamic(DynamicBody a)
            throws GameException {
        // Returns true when any pair tested for this body produced contact points.
        boolean flag = false;
        if (state == 0) {
            // Dynamic ↔ dynamic
            int[] results = dynamicIndex.queryIndices(a.slot, dynamicCount, a.getBounds());
            for (int i = 1; i <= results[0]; i++) {
                DynamicBody b = dynamicBodies[results[i]];
                if (a.isFixed() && b.isFixed()) {
                    continue;
                }
                // The index returns candidates, so the exact bounds overlap is checked before the
                // narrow phase.
                if (!FixedPointMath.rectsOverlap(a.getBounds(), b.getBounds())) {
                    continue;
                }
                // Both objects must accept the collision; a refusal from either side skips the
                // pair.
                if (!a.canCollideWith(b) || !b.canCollideWith(a)) {
                    continue;
                }
                flag = collidePair(a, b) ? true : flag;
            }
            // Dynamic ↔ static
            if (!a.isFixed()) {
                results = staticIndex.queryIndices(-1, staticCount, a.getBounds());
                for (int i = 1; i <= results[0]; i++) {
                    DefaultState d = staticBodies[results[i]];
                    if (!FixedPointMath.rectsOverlap(a.getBounds(), d.getBounds())) {
                        continue;
                    }
                    if (!a.canCollideWith(d) || !d.canCollideWith(a)) {
                        continue;
                    }
                    flag = collidePair(a, d) ? true : flag;
                }
            }
        }
        if (state == 1) {
            // Starting after a's own slot tests each pair of dynamic bodies once and never a body
            // against itself.
            for (int i = a.slot + 1; i < dynamicCount; i++) {
                DynamicBody b = dynamicBodies[i];
                if (a.isFixed() && b.isFixed()) {
                    continue;
                }
                if (!FixedPointMath.rectsOverlap(a.getBounds(), b.getBounds())) {
                    continue;
                }
                if (!a.canCollideWith(b) || !b.canCollideWith(a)) {
                    continue;
                }
                flag = collidePair(a, b) ? true : flag;
            }
            if (!a.isFixed()) {
                for (int i = 0; i < staticCount; i++) {
                    DefaultState d = staticBodies[i];
                    if (!FixedPointMath.rectsOverlap(a.getBounds(), d.getBounds())) {
                        continue;
                    }
                    if (!a.canCollideWith(d) || !d.canCollideWith(a)) {
                        continue;
                    }
                    flag = collidePair(a, d) ? true : flag;
                }
            }
        }
        if (cellMap != null) {
            if (a.isFixed()) {
            } else {
                separation.setZero();
                extraCount = 0;
                // The bounds corners are not assumed to be ordered, so the minimum and maximum are
                // taken on each axis.
                int[] bds = a.getBounds();
                int minX = bds[0] < bds[2] ? bds[0] : bds[2],
                        minY = bds[1] < bds[3] ? bds[1] : bds[3];
                int maxX = bds[0] > bds[2] ? bds[0] : bds[2],
                        maxY = bds[1] > bds[3] ? bds[1] : bds[3];
                int minGX, minGY, maxGX, maxGY;
                // Converts world bounds to cell coordinates. With cellShift 5, x from 70 to 130
                // covers cells 2 to 4. For negative coordinates the shift rounds down and the
                // division rounds toward zero, but the clamp below sends both results to cell 0.
                if (cellShift != 0) {
                    minGX = minX >> cellShift;
                    minGY = minY >> cellShift;
                    maxGX = maxX >> cellShift;
                    maxGY = maxY >> cellShift;
                } else {
                    minGX = minX / cellSize;
                    minGY = minY / cellSize;
                    maxGX = maxX / cellSize;
                    maxGY = maxY / cellSize;
                }
                // Clamped into the grid, so bounds lying wholly outside the map still test the
                // nearest edge row or column.
                int startX = minGX < 0 ? 0 : minGX >= cellMap.length ? cellMap.length - 1 : minGX;
                int startY = minGY < 0 ? 0 : minGY >= cellMap[0].length ? cellMap[0].length - 1 : minGY;
                int endX = maxGX < 0 ? 0 : maxGX >= cellMap.length ? cellMap.length - 1 : maxGX;
                int endY = maxGY < 0 ? 0 : maxGY >= cellMap[0].length ? cellMap[0].length - 1 : maxGY;
                for (int x = startX; x <= endX; x++) {
                    for (int y = startY; y <= endY; y++) {
                        if (cellMap[x][y] == -1) {
                            continue;
                        }
                        DefaultState d = tiles[cellMap[x][y]];
                        if (a.canCollideWith(d) && d.canCollideWith(a)) {
                        } else {
                            continue;
                        }
                        // Move the shared tile object to the center of this cell
                        Vec2 pos = d.getPosition();
                        if (cellShift != 0) {
                            // The cell's center, for example cell (2,3) with a cell size of 32
                            // gives (80,112).
                            pos.x = (x << cellShift) + (cellSize >> 1);
                            pos.y = (y << cellShift) + (cellSize >> 1);
                        } else {
                            pos.x = x * cellSize + (cellSize >> 1);
                            pos.y = y * cellSize + (cellSize >> 1);
                        }
                        // A non-null face-flag array sends A's push-out into separation instead of
                        // moving A directly.
                        flag = solvePair(a, d, tileFlags[cellMap[x][y]], tileSolid[cellMap[x][y]]) ? true : flag;
                    }
                }
                // The mean is applied, not the sum. If two floor cells each push the body up by 8,
                // the sum of 16 divided by 2 moves it 8.
                if (extraCount != 0) {
                    separation.divideBy(extraCount);
                    a.applyDisplacement(separation);
                }
            }
        }
        return flag;
    }

    // ==================================================================
    // Resolve Collision (per-pair)
    // ==================================================================

    private boolean collidePair(GameObject a, GameObject b)
            throws GameException {
        // No face flags means every edge of b is tested and a moves directly, and solid true keeps
        // a's edge normals as candidates.
        return solvePair(a, b, null, true);
    }

    private boolean solvePair(GameObject a, GameObject b, boolean[] faceFlags, boolean solid)
            throws GameException {
        // normal and depth alias the static scratch fields, which the contact stage reads after
        // the axis search.
        scratchVec.setZero();
        Vec2 normal = scratchVec;
        int[] depth = scratchInt;
        Vec2[] vertsA = a.getShape().getPoints();
        Vec2[] vertsB = b.getShape().getPoints();
        boolean colliding;
        separatingAxes: {
            // Two single-vertex shapes never produce a contact here.
            if (vertsA.length == 1 && vertsB.length == 1) {
                colliding = false;
            } else {
                Matrix rotB = b.getTransform();
                Matrix rotA = a.getTransform();
                // Rotation of A relative to B
                scratchMatrix[0] = (int) ((long) rotA.values[0][0] * rotB.values[0][0]
                        + (long) rotA.values[0][1] * rotB.values[0][1] >> 10);
                scratchMatrix[1] = (int) ((long) rotA.values[0][0] * rotB.values[1][0]
                        + (long) rotA.values[0][1] * rotB.values[1][1] >> 10);
                scratchMatrix[2] = (int) ((long) rotA.values[1][0] * rotB.values[0][0]
                        + (long) rotA.values[1][1] * rotB.values[0][1] >> 10);
                scratchMatrix[3] = (int) ((long) rotA.values[1][0] * rotB.values[1][0]
                        + (long) rotA.values[1][1] * rotB.values[1][1] >> 10);
                Vec2 posA = a.getPosition();
                Vec2 posB = b.getPosition();
                // Offset of A in B's frame
                int dx = (int) ((long) (posA.x - posB.x) * rotB.values[0][0]
                        + (long) (posA.y - posB.y) * rotB.values[1][0] >> 10);
                int dy = (int) ((long) (posA.x - posB.x) * rotB.values[0][1]
                        + (long) (posA.y - posB.y) * rotB.values[1][1] >> 10);
                int axisCount = 0;
                // When either object reports isCollidable, the relative velocity is also used for
                // swept testing and time of impact.
                boolean moving = a.isCollidable() || b.isCollidable();
                int vx = 0;
                int vy = 0;
                if (moving) {
                    // Relative velocity in B's frame
                    Vec2 velA = a.getVelocity();
                    Vec2 velB = b.getVelocity();
                    vx = (int) ((long) (velA.x - velB.x) * rotB.values[0][0]
                            + (long) (velA.y - velB.y) * rotB.values[1][0] >> 10);
                    vy = (int) ((long) (velA.x - velB.x) * rotB.values[0][1]
                            + (long) (velA.y - velB.y) * rotB.values[1][1] >> 10);
                }
                // The axis perpendicular to the relative velocity, used only when both velocity
                // components are nonzero. A velocity of (3,4) gives the axis (-4,3), and a miss on
                // this axis ends the test.
                if (moving && vx != 0 && vy != 0) {
                    int[] axis = scratchNormals[0];
                    axis[0] = -vy;
                    axis[1] = vx;
                    if (!testSeparatingAxis(vertsA, vertsB, dx, dy, vx, vy, scratchMatrix, axis, scratchLengths, 0,
                            true)) {
                        colliding = false;
                        break separatingAxes;
                    }
                    axisCount++;
                }
                // Edge normals of A, rotated into B's frame
                if (vertsA.length > 1) {
                    int count;
                    int cur;
                    int prev;
                    if ((count = vertsA.length) == 2) {
                        cur = 1;
                        prev = 0;
                    } else {
                        cur = 0;
                        prev = count - 1;
                    }
                    for (; cur < count; cur++) {
                        int[] axis = scratchNormals[axisCount];
                        axis[0] = vertsA[prev].y - vertsA[cur].y;
                        axis[1] = vertsA[cur].x - vertsA[prev].x;
                        int ax = (int) ((long) axis[0] * scratchMatrix[0] + (long) axis[1] * scratchMatrix[1] >> 10);
                        int ay = (int) ((long) axis[0] * scratchMatrix[2] + (long) axis[1] * scratchMatrix[3] >> 10);
                        axis[0] = ax;
                        axis[1] = ay;
                        // Any axis that separates the shapes ends the test with no collision.
                        if (!testSeparatingAxis(vertsA, vertsB, dx, dy, vx, vy, scratchMatrix, axis, scratchLengths,
                                axisCount, moving)) {
                            colliding = false;
                            break separatingAxes;
                        }
                        // When solid is false (a non-solid tile), A's axes are still tested but
                        // not kept. The next axis then overwrites the same scratch slot, so only
                        // B's axes and the segment normals can become the contact normal.
                        if (solid) {
                            axisCount++;
                        }
                        prev = cur;
                    }
                }
                // Edge normals of B, skipping disabled faces
                if (vertsB.length > 1) {
                    int count;
                    int cur;
                    int prev;
                    if ((count = vertsB.length) == 2) {
                        cur = 1;
                        prev = 0;
                    } else {
                        cur = 0;
                        prev = count - 1;
                    }
                    for (; cur < count; cur++) {
                        // Each edge is looked up by its starting vertex, so faceFlags[k] covers
                        // the edge from vertex k to the next one.
                        if (faceFlags == null || faceFlags[prev]) {
                            int[] axis = scratchNormals[axisCount];
                            axis[0] = vertsB[prev].y - vertsB[cur].y;
                            axis[1] = vertsB[cur].x - vertsB[prev].x;
                            if (!testSeparatingAxis(vertsA, vertsB, dx, dy, vx, vy, scratchMatrix, axis,
                                    scratchLengths, axisCount, moving)) {
                                colliding = false;
                                break separatingAxes;
                            }
                            axisCount++;
                        }
                        prev = cur;
                    }
                }
                // A segment's normal is tested once more as an extra candidate slot, and the test
                // may flip it so it can win in either direction.
                if (vertsA.length == 2) {
                    int[] axis = scratchNormals[axisCount];
                    axis[0] = vertsA[0].y - vertsA[1].y;
                    axis[1] = vertsA[1].x - vertsA[0].x;
                    int ax = (int) ((long) axis[0] * scratchMatrix[0] + (long) axis[1] * scratchMatrix[1] >> 10);
                    int ay = (int) ((long) axis[0] * scratchMatrix[2] + (long) axis[1] * scratchMatrix[3] >> 10);
                    axis[0] = ax;
                    axis[1] = ay;
                    if (!testSeparatingAxis(vertsA, vertsB, dx, dy, vx, vy, scratchMatrix, axis, scratchLengths,
                            axisCount, moving)) {
                        colliding = false;
                        break separatingAxes;
                    }
                    axisCount++;
                }
                if (vertsB.length == 2) {
                    int[] axis = scratchNormals[axisCount];
                    axis[0] = vertsB[0].y - vertsB[1].y;
                    axis[1] = vertsB[1].x - vertsB[0].x;
                    if (!testSeparatingAxis(vertsA, vertsB, dx, dy, vx, vy, scratchMatrix, axis, scratchLengths,
                            axisCount, moving)) {
                        colliding = false;
                        break separatingAxes;
                    }
                    axisCount++;
                }
                // Moving: latest time of impact; otherwise the axis of least penetration
                int normalLength;
                pickAxis: {
                    if (moving) {
                        int best = -1;
                        depth[0] = 0;
                        // Among the axes that returned a time of impact, the largest time wins. If
                        // no axis has a positive time, the penetration search below runs instead.
                        for (int k = 0; k < axisCount; k++) {
                            if (scratchLengths[k] > depth[0]) {
                                best = k;
                                depth[0] = scratchLengths[k];
                                normal.x = scratchNormals[k][0];
                                normal.y = scratchNormals[k][1];
                            }
                        }
                        if (best != -1) {
                            normalLength = normal.approxLength();
                            break pickAxis;
                        }
                    }
                    int best = -1;
                    int bestLength = 0;
                    for (int k = 0; k < axisCount; k++) {
                        int len = FixedPointMath.approxLength(scratchNormals[k][0], scratchNormals[k][1]);
                        // Divides the raw depth by the axis length to get world units. All depths
                        // here are zero or negative, so the largest one is the shallowest: of -5
                        // and -12, -5 is chosen.
                        scratchLengths[k] = (int) (((long) scratchLengths[k] << 10) / len);
                        if (best == -1 || scratchLengths[k] > depth[0]) {
                            best = k;
                            bestLength = len;
                            depth[0] = scratchLengths[k];
                            normal.x = scratchNormals[k][0];
                            normal.y = scratchNormals[k][1];
                        }
                    }
                    normalLength = bestLength;
                }
                // Scales the normal to length 1024 and rotates it from B's frame back to world
                // space. It points the way A must move to leave B.
                normal.divideByFixed(normalLength);
                normal.transform(rotB);
                colliding = true;
            }
        }
        if (colliding) {
            int contactDepth;
            // Negative depth means overlap, and the push is the unit normal times the overlap.
            if ((contactDepth = scratchInt[0]) < 0) {
                // Penetrating: push the bodies apart by their inverse masses
                long pushX = scratchVec.x * -contactDepth >> 10;
                long pushY = scratchVec.y * -contactDepth >> 10;
                boolean wantExtra = faceFlags != null;
                long aSol = a.getSolidity();
                long bSol = b.getSolidity();
                long totSol = aSol + bSol;
                // Scales the push by 1034/1024: a depth of -1000 along (1024,0) gives a push of
                // 1000 and a full move of 1009.
                long fullDvx = pushX * 1034L >> 10;
                long fullDvy = pushY * 1034L >> 10;
                // Each body moves in proportion to its solidity: with 3 and 1, A takes three
                // quarters along the normal and B a quarter against it. A body with solidity 0
                // does not move, and when both are 0 neither branch runs, so no division takes
                // place.
                if (aSol > 0L) {
                    int moveX = (int) (fullDvx * aSol / totSol);
                    int moveY = (int) (fullDvy * aSol / totSol);
                    // For tile contacts, A's share is collected for averaging in collideDynamic
                    // instead of being applied now.
                    if (wantExtra) {
                        separation.x += moveX;
                        separation.y += moveY;
                        extraCount++;
                    } else {
                        // A body with positive solidity is cast to DynamicBody, so only such
                        // bodies may have it.
                        DynamicBody bo = (DynamicBody) a;
                        Vec2 pos = bo.getPosition();
                        pos.x += moveX;
                        pos.y += moveY;
                        bo.updateTransform();
                    }
                }
                if (bSol > 0L) {
                    int moveX = (int) (fullDvx * -bSol / totSol);
                    int moveY = (int) (fullDvy * -bSol / totSol);
                    DynamicBody bo = (DynamicBody) b;
                    Vec2 pos = bo.getPosition();
                    pos.x += moveX;
                    pos.y += moveY;
                    bo.updateTransform();
                }
            } else if (contactDepth != 0 && b.getSolidity() == 0) {
                // Moving into an immovable body: advance to just before the time of impact
                ((DynamicBody) a).applyDisplacement(a.getVelocity().scaled(contactDepth - 10));
            }
            // New arrays on each call, and these are the arrays passed to onCollide.
            int[][] pointsA = new int[2][];
            int[][] pointsB = new int[2][];
            Vec2 dir = scratchVec;
            int pointCount = 0;
            // Each body's vertices furthest toward the other: along the normal for A, against it
            // for B. Each call gives one or two world points.
            int countA = findSupportPoints(dir.x, dir.y, contactDepth, a, scratchAxes);
            int countB = findSupportPoints(-dir.x, -dir.y, contactDepth, b, scratchAxesB);
            // One point on each side means a vertex contact with one contact point.
            if (countA == 1 && countB == 1) {
                pointsA[0] = scratchAxes[0];
                pointsB[0] = scratchAxesB[0];
                pointCount = 1;
            } else {
                // Project onto tangent axis (perpendicular to contact normal)
                int tanX = -dir.y;
                int tanY = dir.x;
                int maxA;
                // Projects the candidate points onto the tangent. When a second point projects
                // lower, the two are swapped so index 0 always holds the lower end of each range.
                int minA = maxA = (int) ((long) scratchAxes[0][0] * tanX + (long) scratchAxes[0][1] * tanY >> 10);
                int maxB;
                int minB = maxB = (int) ((long) scratchAxesB[0][0] * tanX + (long) scratchAxesB[0][1] * tanY >> 10);
                if (countA == 2
                        && (maxA = (int) ((long) scratchAxes[1][0] * tanX + (long) scratchAxes[1][1] * tanY >> 10))
                                < minA) {
                    int t = maxA;
                    maxA = minA;
                    minA = t;
                    scratchAxes[0][0] ^= scratchAxes[1][0];
                    scratchAxes[1][0] ^= scratchAxes[0][0];
                    scratchAxes[0][0] ^= scratchAxes[1][0];
                    scratchAxes[0][1] ^= scratchAxes[1][1];
                    scratchAxes[1][1] ^= scratchAxes[0][1];
                    scratchAxes[0][1] ^= scratchAxes[1][1];
                }
                if (countB == 2
                        && (maxB = (int) ((long) scratchAxesB[1][0] * tanX + (long) scratchAxesB[1][1] * tanY >> 10))
                                < minB) {
                    int t = maxB;
                    maxB = minB;
                    minB = t;
                    scratchAxesB[0][0] ^= scratchAxesB[1][0];
                    scratchAxesB[1][0] ^= scratchAxesB[0][0];
                    scratchAxesB[0][0] ^= scratchAxesB[1][0];
                    scratchAxesB[0][1] ^= scratchAxesB[1][1];
                    scratchAxesB[1][1] ^= scratchAxesB[0][1];
                    scratchAxesB[0][1] ^= scratchAxesB[1][1];
                }
                // The contact region is where the two tangent ranges overlap. Ranges that do not
                // overlap give no points, and the call returns false even though positions may
                // already have been pushed.
                if (minA <= maxB && minB <= maxA) {
                    // Overlapping tangent projections — clip each end against the other edge
                    if (minA == minB) {
                        pointsA[0] = scratchAxes[0];
                        pointsB[0] = scratchAxesB[0];
                        pointCount++;
                    } else if (minA > minB) {
                        pointsA[0] = scratchAxes[0];
                        pointsB[0] = clampProjection(scratchAxes[0], scratchAxesB[0], scratchAxesB[1]);
                        pointCount++;
                    } else {
                        pointsA[0] = clampProjection(scratchAxesB[0], scratchAxes[0], scratchAxes[1]);
                        pointsB[0] = scratchAxesB[0];
                        pointCount++;
                    }
                    // A second point exists only when both ranges have nonzero width, so a single
                    // vertex against an edge gives one point.
                    if (maxA != minA && maxB != minB) {
                        if (maxA <= maxB) {
                            pointsA[1] = scratchAxes[1];
                            pointsB[1] = clampProjection(scratchAxes[1], scratchAxesB[0], scratchAxesB[1]);
                            pointCount++;
                        } else {
                            pointsA[1] = clampProjection(scratchAxesB[1], scratchAxes[0], scratchAxes[1]);
                            pointsB[1] = scratchAxesB[1];
                            pointCount++;
                        }
                    }
                } else {
                    pointCount = 0;
                }
            }
            if (pointCount == 0) {
                return false;
            }
            // Tile contacts: merge two points into their midpoint
            if (faceFlags != null && pointCount == 2) {
                pointCount = 1;
                pointsA[0][0] = pointsA[0][0] + pointsA[1][0] >> 1;
                pointsA[0][1] = pointsA[0][1] + pointsA[1][1] >> 1;
                pointsB[0][0] = pointsB[0][0] + pointsB[1][0] >> 1;
                pointsB[0][1] = pointsB[0][1] + pointsB[1][1] >> 1;
            }
            // --- Resolve velocities: impulses at each contact point ---
            positionDeltas[0].setZero();
            rotationDeltas[0] = 0;
            positionDeltas[1].setZero();
            rotationDeltas[1] = 0;
            for (int i = 0; i < pointCount; i++) {
                int[] pA = pointsA[i], pB = pointsB[i];
                Vec2 dir2 = scratchVec;
                Vec2 posA = a.getPosition(), posB = b.getPosition();
                int sax = posA.x, say = posA.y, sbx = posB.x, sby = posB.y;
                Vec2 sva = a.getVelocity(), svb = b.getVelocity();
                // For a swept hit, both centers are advanced to the time of impact, matching the
                // support points. B's motion is skipped when its velocity is the shared Vec2.ZERO.
                if (contactDepth > 0) {
                    sax = (int) (sax + ((long) sva.x * contactDepth >> 10));
                    say = (int) (say + ((long) sva.y * contactDepth >> 10));
                    if (svb != Vec2.ZERO) {
                        sbx = (int) (sbx + ((long) svb.x * contactDepth >> 10));
                        sby = (int) (sby + ((long) svb.y * contactDepth >> 10));
                    }
                }
                // Lever arms from each center to its contact point.
                int rax = pA[0] - sax, ray = pA[1] - say, rbx = pB[0] - sbx, rby = pB[1] - sby;
                int angA = a.getSpin();
                // Velocity at the contact point is v plus ω × r, which in 2D is (−ω·ry, ω·rx). The
                // shift by 20 sets the scale of spin against position.
                int lx = sva.x + (int) ((long) -ray * angA >> 20);
                int ly = sva.y + (int) ((long) rax * angA >> 20);
                if (svb != Vec2.ZERO) {
                    int angB = b.getSpin();
                    lx -= svb.x + (int) ((long) -rby * angB >> 20);
                    ly -= svb.y + (int) ((long) rbx * angB >> 20);
                }
                int vn;
                // An impulse is applied only when the point has relative velocity and is
                // approaching or resting along the normal (vn ≤ 0). Separating points get nothing.
                if ((lx != 0 || ly != 0) && (vn = (int) ((long) lx * dir2.x + (long) ly * dir2.y >> 10)) <= 0) {
                    int sa = a.getSolidity(), sb = b.getSolidity(), og = a.getWeight(), oe = b.getWeight();
                    long cis = 0L;
                    if (og > 0) {
                        // Each body's rotational term is (r × n)² times its weight.
                        int c = (int) ((long) rax * dir2.y - (long) ray * dir2.x >> 10);
                        cis = 0L + (((long) c * c >> 10) * og >> 20);
                    }
                    if (oe > 0) {
                        int c = (int) ((long) rbx * dir2.y - (long) rby * dir2.x >> 10);
                        cis += ((long) c * c >> 10) * oe >> 20;
                    }
                    long den;
                    // The denominator is the rotational terms plus the summed solidities. If it is
                    // zero, neither body can respond, and error 7 is thrown.
                    if ((den = cis + (sa + sb >> 10)) == 0L) {
                        fail((byte) 7);
                    }
                    // The impulse is −(1 + e)·vn / den, with e the mean restitution. Restitutions
                    // of 512 and 0 give 1024 + 256 = 1280, a factor of 1.25.
                    long imp = -(((long) vn * (1024 + (a.getRestitution() + b.getRestitution() >> 1)) << 10) / den);
                    int ivx = (int) (imp * dir2.x >> 10);
                    int ivy = (int) (imp * dir2.y >> 10);
                    int tnx = 0, tny = 0, tdn = 0;
                    short wa = a.getFriction(), wb = b.getFriction();
                    // Friction is skipped when either shape is a single vertex or when the two
                    // frictions sum to zero.
                    if (a.getShape().getPoints().length != 1 && b.getShape().getPoints().length != 1
                            && wa + wb != 0) {
                        // Friction acts against the tangential relative velocity
                        tnx = -dir2.y;
                        tny = dir2.x;
                        // The tangent is turned against the sliding direction, and no sliding at
                        // all cancels friction.
                        if ((tdn = (int) ((long) lx * tnx + (long) ly * tny >> 10)) == 0) {
                            tny = 0;
                            tnx = 0;
                        } else if (tdn > 0) {
                            tnx = -tnx;
                            tny = -tny;
                        }
                    }
                    if (tnx != 0 || tny != 0) {
                        long cit = 0L;
                        if (og > 0) {
                            int c = (int) ((long) rax * tny - (long) ray * tnx >> 10);
                            cit = 0L + (((long) c * c >> 10) * og >> 20);
                        }
                        if (oe > 0) {
                            int c = (int) ((long) rbx * tny - (long) rby * tnx >> 10);
                            cit += ((long) c * c >> 10) * oe >> 20;
                        }
                        long dt;
                        if ((dt = cit + (sa + sb >> 10)) == 0L) {
                            fail((byte) 7);
                        }
                        // The tangential impulse that would stop sliding is capped at the mean
                        // friction times the normal impulse, in the Coulomb manner.
                        long ti = ((long) (tdn < 0 ? -tdn : tdn) << 20) / dt;
                        int avd = (int) (imp * (a.getFriction() + b.getFriction() >> 1) >> 10);
                        if ((ti < 0L ? -ti : ti) > (avd < 0 ? -avd : avd)) {
                            ti = avd;
                        }
                        ivx = (int) (ivx + (ti * tnx >> 10));
                        ivy = (int) (ivy + (ti * tny >> 10));
                    }
                    // Equal and opposite impulses, applied only to bodies that can move.
                    if (sa > 0) {
                        applyCorrection((DynamicBody) a, ivx, ivy, rax, ray, 0);
                    }
                    if (sb > 0) {
                        applyCorrection((DynamicBody) b, -ivx, -ivy, rbx, rby, 1);
                    }
                }
            }
            // Velocity changes are gathered over all contact points and applied once, so each
            // point uses the velocities from before this contact; as each point's change alone
            // would cancel the approach, their mean is applied. Fixed bodies then have their
            // velocity cleared.
            for (int k = 0; k < 2; k++) {
                // pointCount is 1 or 2 here, since zero points returned earlier.
                positionDeltas[k].divideBy(pointCount);
                rotationDeltas[k] /= pointCount;
            }
            // Only bodies with positive priority take the velocity change, and such bodies are
            // cast to DynamicBody.
            if (a.getPriority() > 0) {
                DynamicBody bo = (DynamicBody) a;
                bo.getVelocity().add(positionDeltas[0]);
                bo.setSpin(bo.getSpin() + rotationDeltas[0]);
                if (bo.isCollidable()) {
                    bo.updateTransform();
                }
                if (bo.isFixed()) {
                    bo.clearVelocity();
                }
            }
            if (b.getPriority() > 0) {
                DynamicBody bo = (DynamicBody) b;
                bo.getVelocity().add(positionDeltas[1]);
                bo.setSpin(bo.getSpin() + rotationDeltas[1]);
                if (bo.isCollidable()) {
                    bo.updateTransform();
                }
                if (bo.isFixed()) {
                    bo.clearVelocity();
                }
            }
            // Notify both bodies of the collision
            a.onCollide(b, pointsA);
            b.onCollide(a, pointsB);
            return true;
        }
        return false;
    }

    private void applyCorrection(DynamicBody bo, int ix, int iy, int rx, int ry, int idx) {
        // The velocity change is impulse times solidity, shifted by 30 in total. The spin change
        // is r × impulse times weight, also shifted by 30 in total.
        int inv;
        Vec2 pd;
        inv = bo.getSolidity();
        pd = positionDeltas[idx];
        // idx 0 accumulates for the first body of the pair and idx 1 for the second.
        pd.x = (int) (pd.x + ((long) ix * inv >> 30));
        pd.y = (int) (pd.y + ((long) iy * inv >> 30));
        int iw = bo.getWeight();
        rotationDeltas[idx] += iw == 0 ? 0 : (int) (((long) rx * iy - (long) ry * ix >> 10) * iw >> 20);
    }

    private static int[] clampProjection(int[] point, int[] ea, int[] eb) {
        // Projects point onto the segment from ea to eb, with t in 0 to 1024. For ea (0,0), eb
        // (1024,0) and point (512,300), t is 512 and the result is (512,0). For point (2000,5), t
        // is clamped to 1024 and the result is (1024,0).
        int d1x = eb[0] - ea[0], d1y = eb[1] - ea[1];
        int d2x = point[0] - ea[0], d2y = point[1] - ea[1];
        int t = (int) (((long) d2x * d1x + (long) d2y * d1y)
                / ((long) d1x * d1x + (long) d1y * d1y >> 10));
        if (t < 0) {
            t = 0;
        } else if (t > (1 << 10)) {
            t = (1 << 10);
        }
        scratchProj[0] = ((int) (((long) d1x * t) >> 10)) + ea[0];
        scratchProj[1] = ((int) (((long) d1y * t) >> 10)) + ea[1];
        // A fresh array, so a second call does not overwrite a point already returned
        return new int[] { scratchProj[0], scratchProj[1] };
    }

    private static int findSupportPoints(int nx, int ny, int depth, GameObject obj, int[][] out) {
        // Rotates the normal into the shape's local frame with the transpose of the transform, so
        // each vertex needs only one dot product.
        Matrix transform = obj.getTransform();
        // Pre-rotate normal into shape-local frame — avoids per-vertex rotation
        int wx = (nx * transform.values[0][0] + ny * transform.values[1][0]) >> 10;
        int wy = (nx * transform.values[0][1] + ny * transform.values[1][1]) >> 10;
        Vec2[] verts = obj.getShape().getPoints();
        int minD = (wx * verts[0].x + wy * verts[0].y) >> 10;
        scratchDots[0] = minD;
        for (int k = 1; k < verts.length; k++) {
            scratchDots[k] = (wx * verts[k].x + wy * verts[k].y) >> 10;
            if (scratchDots[k] < minD)
                minD = scratchDots[k];
        }
        // Keep the two extreme points along the tangent among vertices within 1024 of the minimum
        int n = 0;
        boolean firstMin = false;
        for (int k = 0; k < verts.length; k++) {
            if (scratchDots[k] >= minD + 1024)
                continue;
            Vec2 pos = obj.getPosition();
            scratchPoint[0] = pos.x + (int) ((long) verts[k].x * transform.values[0][0] +
                    (long) verts[k].y * transform.values[0][1] >> 10);
            scratchPoint[1] = pos.y + (int) ((long) verts[k].x * transform.values[1][0] +
                    (long) verts[k].y * transform.values[1][1] >> 10);
            if (depth > 0) {
                Vec2 vo = obj.getVelocity();
                scratchPoint[0] = (int) (scratchPoint[0] + ((long) vo.x * depth >> 10));
                scratchPoint[1] = (int) (scratchPoint[1] + ((long) vo.y * depth >> 10));
            }
            int dot = (int) ((long) -ny * scratchPoint[0] + (long) nx * scratchPoint[1] >> 10);
            // The first two candidates fill the slots, and firstMin records whether slot 0 holds
            // the lower tangent value. With tangent values 5, 9 and 2, the slots become [5,9],
            // then 2 replaces 5 to give [2,9].
            if (n < 2) {
                scratchMin[n] = dot;
                out[n][0] = scratchPoint[0];
                out[n][1] = scratchPoint[1];
                if (++n > 1) {
                    firstMin = scratchMin[1] > scratchMin[0];
                }
            } else {
                int lowIdx = firstMin ? 0 : 1;
                int highIdx = firstMin ? 1 : 0;
                if (dot < scratchMin[lowIdx]) {
                    scratchMin[lowIdx] = dot;
                    out[lowIdx][0] = scratchPoint[0];
                    out[lowIdx][1] = scratchPoint[1];
                } else if (dot > scratchMin[highIdx]) {
                    scratchMin[highIdx] = dot;
                    out[highIdx][0] = scratchPoint[0];
                    out[highIdx][1] = scratchPoint[1];
                }
            }
        }
        // At least the minimum vertex qualifies, so a non-empty shape returns 1 or 2.
        return n;
    }

    private static boolean testSeparatingAxis(Vec2[] vertsA, Vec2[] vertsB, long dx, long dy, int nx, int ny,
            int[] rot, int[] axis, int[] lengths, int li, boolean hasNx) {
        // Returns true when the shapes overlap on the axis or, in a swept test, meet within the
        // step. lengths[li] receives the push-out depth (zero or negative) or the time of impact.
        int halfExtentA = 0;
        int centerA = 0;
        int maxVN = 0;
        int minMax = 0;
        for (int s = 0; s < 2; s++) {
            Vec2[] verts;
            int lx;
            int ly;
            // Project axis into each shape's local frame
            if (s == 0) {
                verts = vertsA;
                // A's vertices are projected with the axis carried back into A's frame through the
                // transpose of rot, and B's with the axis as given.
                lx = (int) ((long) axis[0] * rot[0] + (long) axis[1] * rot[2] >> 10);
                ly = (int) ((long) axis[0] * rot[1] + (long) axis[1] * rot[3] >> 10);
            } else {
                verts = vertsB;
                lx = axis[0];
                ly = axis[1];
            }
            int max;
            int min = max = (int) ((long) verts[0].x * lx + (long) verts[0].y * ly >> 10);
            for (int j = 1, count = verts.length; j < count; j++) {
                int dot = (int) ((long) verts[j].x * lx + (long) verts[j].y * ly >> 10);
                if (dot < min)
                    min = dot;
                else if (dot > max)
                    max = dot;
            }
            if (s == 0) {
                // Shifts A's range by its center offset along the axis, so both ranges are
                // measured in B's frame.
                int off = (int) (dx * axis[0] + dy * axis[1] >> 10);
                min += off;
                max += off;
                halfExtentA = max - min >> 1;
                centerA = max + min >> 1;
            } else {
                // maxVN is B's minimum minus A's maximum, and minMax is B's maximum minus A's
                // minimum. The ranges overlap exactly when the first is at most 0 and the second
                // at least 0.
                maxVN = min - halfExtentA - centerA;
                minMax = max + halfExtentA - centerA;
            }
            if (hasNx) {
                scratchRange[s][0] = min;
                scratchRange[s][1] = max;
            }
        }
        if (maxVN <= 0 && minMax >= 0) {
            // Overlapping: keep the smaller push-out, pointing the axis accordingly
            if ((maxVN < 0 ? -maxVN : maxVN) < (minMax < 0 ? -minMax : minMax)) {
                axis[0] = -axis[0];
                axis[1] = -axis[1];
                lengths[li] = maxVN;
            } else {
                lengths[li] = -minMax;
            }
            return true;
        }
        if (hasNx) {
            // Movement parallel to the axis never closes the gap, so it counts as a miss.
            int denom = (int) ((long) nx * axis[0] + (long) ny * axis[1] >> 10);
            if (denom == 0) {
                return false;
            }
            int dp = (int) (dx * axis[0] + dy * axis[1] >> 10);
            if (dp < 0) {
                axis[0] = -axis[0];
                axis[1] = -axis[1];
            }
            // Two time values where interval B crosses A's boundary
            int t1 = (int) ((-(long) (scratchRange[0][0] - scratchRange[1][1]) << 10) / denom);
            int t2 = (int) (((long) (scratchRange[1][0] - scratchRange[0][1]) << 10) / denom);
            // Order the two times
            if (t1 > t2) {
                int t = t1;
                t1 = t2;
                t2 = t;
            }
            int lower = t1;
            int higher = t2;
            // The first positive time is kept, and a hit counts only when it falls within this
            // step, that is at most 1024.
            lengths[li] = (lower > 0 ? lower : higher > 0 ? higher : 0);
            return lengths[li] != 0 && lengths[li] <= 1024;
        }
        // Separated on this axis with no swept test, so the shapes cannot touch.
        return false;
    }

    // ==================================================================
    // Getters
    // ==================================================================

    public final int getIterations() {
        return iterations;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final int getSeed() {
        return seed;
    }

    public final byte getState() {
        return state;
    }

    public static void fail(byte error) throws GameException {
        // Always throws, so code after a fail call runs only when fail is not reached. The code
        // must index errorMessages, which holds 17 entries.
        throw new GameException(errorMessages[error]);
    }
}
