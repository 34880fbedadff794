/*
 * Maps integer ids to the grid cells their rectangles span, with one bit per id in two tables.
 * colBits records which ids cover each cell column, and rowBits does the same for each row. A
 * query ORs the column words and the row words across its own span and ANDs the two. An id is
 * reported when both its column range and its row range overlap the query, tested per axis at cell
 * granularity. Rectangles arrive as x1, y1, x2, y2 in pixels, are shifted right by cellShift into
 * cells and are clamped to the grid. Ids at or past capacity grow the tables on insert, move or
 * remove.
 */
package unnamed;

public final class SpatialIndex {
    private int cellShift = -1;
    private int cellCols;
    private int cellRows;
    /**
     * Gives the number of 64-bit words per cell. Id n lives in word n >> 6 at bit n & 63.
     */
    private int wordsPerRow;
    private int capacity;
    /**
     * Column c's words start at c * wordsPerRow, and rowBits is laid out the same way by row.
     */
    private long[] colBits;
    private long[] rowBits;
    /**
     * Holds the hit count at index 0 and the ids from index 1, which is why it is capacity + 1
     * long.
     */
    private int[] resultIndices;
    private int[] scratchIndices;

    /**
     * Cells are 2^shift pixels wide and partial cells round up, so a width of 250 with shift 5 gives 8
     * columns. Id capacity is maxIds rounded down to a multiple of 64. Below 64 there are no words,
     * and queries return nothing until an id is added.
     */
    public SpatialIndex(int shift, int width, int height, int maxIds) {
        this.cellShift = shift;
        this.cellCols = width >> this.cellShift;
        this.cellRows = height >> this.cellShift;
        if (width % (1 << this.cellShift) != 0) {
            ++this.cellCols;
        }
        if (height % (1 << this.cellShift) != 0) {
            ++this.cellRows;
        }
        this.wordsPerRow = maxIds >> 6;
        this.capacity = this.wordsPerRow << 6;
        this.colBits = new long[this.cellCols * this.wordsPerRow];
        this.rowBits = new long[this.cellRows * this.wordsPerRow];
        this.resultIndices = new int[this.capacity + 1];
        this.scratchIndices = new int[this.capacity + 1];
    }

    // Widens the bit sets so that index n fits, keeping existing bits.
    private void grow(int n) {
        int n2;
        // The new word count is id/64 + 1. Id 130 gives 3 words and a capacity of 192.
        long[] lArray = new long[(n2 = (n >> 6) + 1) * this.cellCols];
        long[] lArray2 = new long[n2 * this.cellRows];
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        while (n3 < this.cellCols) {
            // Each column's old words are copied to the start of its wider slot, so the new high
            // words begin empty.
            System.arraycopy(this.colBits, n4, lArray, n5, this.wordsPerRow);
            ++n3;
            n4 += this.wordsPerRow;
            n5 += n2;
        }
        n4 = 0;
        n3 = 0;
        n5 = 0;
        while (n4 < this.cellRows) {
            System.arraycopy(this.rowBits, n3, lArray2, n5, this.wordsPerRow);
            ++n4;
            n3 += this.wordsPerRow;
            n5 += n2;
        }
        this.colBits = null;
        this.rowBits = null;
        this.resultIndices = null;
        this.scratchIndices = null;
        this.colBits = lArray;
        this.rowBits = lArray2;
        this.wordsPerRow = n2;
        this.capacity = this.wordsPerRow << 6;
        // The result arrays are replaced, so an array returned by an earlier query is no longer
        // written.
        this.resultIndices = new int[this.capacity + 1];
        this.scratchIndices = new int[this.capacity + 1];
    }

    // Returns the indices above skipUpTo overlapping the rectangle; element 0 holds the count.
    public final int[] queryIndices(int skipUpTo, int idCount, int[] rect) {
        long skipMask;
        // A zero idCount returns an empty result. The returned array is shared and overwritten by the
        // next query.
        if (idCount != 0 && this.wordsPerRow != 0) {
            // The query corners become cells that are clamped to the grid, just as they are when
            // ids are marked.
            int cellX1 = rect[0] >> this.cellShift;
            int cellY1 = rect[1] >> this.cellShift;
            int cellX2 = rect[2] >> this.cellShift;
            int cellY2 = rect[3] >> this.cellShift;
            int x1 = cellX1 < 0 ? 0 : cellX1;
            int y1 = cellY1 < 0 ? 0 : cellY1;
            int x2 = cellX2 < 0 ? 0 : cellX2;
            int y2 = cellY2 < 0 ? 0 : cellY2;
            int col1 = x1 >= this.cellCols ? this.cellCols - 1 : x1;
            int row1 = y1 >= this.cellRows ? this.cellRows - 1 : y1;
            int col2 = x2 >= this.cellCols ? this.cellCols - 1 : x2;
            int row2 = y2 >= this.cellRows ? this.cellRows - 1 : y2;
            int firstColOffset = col1 * this.wordsPerRow;
            int firstRowOffset = row1 * this.wordsPerRow;
            int lastColOffset = col2 * this.wordsPerRow;
            int lastRowOffset = row2 * this.wordsPerRow;
            int found = 0;
            int skipWord = skipUpTo >> 6;
            // Mask for the ids up to skipUpTo within its word. With skipUpTo 70 this is word 1, bit 6,
            // mask 0x7F, so ids 64..70 are skipped and word 0 is never read. Bit 63 uses all ones,
            // since 1L << 64 is 1 in Java. A skipUpTo of -1 skips nothing.
            int skipBit = skipUpTo == -1 ? -1 : skipUpTo - (skipWord << 6);
            skipMask = skipUpTo == -1 ? 0L : (skipBit == 63 ? -1 : (1L << skipBit + 1) - 1L);
            // Words before skipWord are not read at all.
            int word = skipUpTo == -1 ? 0 : skipWord;
            while (word < this.wordsPerRow) {
                long colHits = 0L;
                long rowHits = 0L;
                int offset = firstColOffset;
                // An id spanning any queried column sets its bit in colHits.
                while (offset <= lastColOffset) {
                    colHits |= this.colBits[offset + word];
                    offset += this.wordsPerRow;
                }
                offset = firstRowOffset;
                while (offset <= lastRowOffset) {
                    rowHits |= this.rowBits[offset + word];
                    offset += this.wordsPerRow;
                }
                // Only ids that overlap the query on both axes survive.
                long hits = rowHits & colHits;
                while (hits != 0L) {
                    // Two's complement isolates the lowest set bit: hits 0b1100 gives 0b0100.
                    long lowestBit = -hits & hits;
                    // The skip mask applies only within skipWord, and later words keep all their
                    // bits.
                    if ((lowestBit & skipMask) == 0L || word != skipWord) {
                        // position of the lowest set bit
                        int bitIndex = 0;
                        // This is a binary search over halves. For bit 40: the low 32 bits are
                        // empty, giving 32. The next 16 contain it, so nothing is added. The next
                        // 8 do not, giving 40, and the 4-, 2- and 1-bit checks then add nothing.
                        if ((lowestBit & 0xFFFFFFFFL) == 0L) {
                            bitIndex += 32;
                        }
                        if ((lowestBit & 65535L << bitIndex) == 0L) {
                            bitIndex += 16;
                        }
                        if ((lowestBit & 255L << bitIndex) == 0L) {
                            bitIndex += 8;
                        }
                        if ((lowestBit & 15L << bitIndex) == 0L) {
                            bitIndex += 4;
                        }
                        if ((lowestBit & 3L << bitIndex) == 0L) {
                            bitIndex += 2;
                        }
                        if ((lowestBit & 1L << bitIndex) == 0L) {
                            ++bitIndex;
                        }
                        // Ids come out in ascending order, one word at a time.
                        this.resultIndices[++found] = bitIndex + (word << 6);
                    }
                    hits ^= lowestBit;
                }
                ++word;
            }
            this.resultIndices[0] = found;
            return this.resultIndices;
        }
        // Also reached with zero words, when capacity is 0.
        this.resultIndices[0] = 0;
        return this.resultIndices;
    }

    public final void moveRect(int id, int[] oldRect, int[] newRect) {
        int oldX1 = oldRect[0] >> this.cellShift;
        int oldY1 = oldRect[1] >> this.cellShift;
        int oldX2 = oldRect[2] >> this.cellShift;
        int oldY2 = oldRect[3] >> this.cellShift;
        int newX1 = newRect[0] >> this.cellShift;
        int newY1 = newRect[1] >> this.cellShift;
        int newX2 = newRect[2] >> this.cellShift;
        int newY2 = newRect[3] >> this.cellShift;
        // If the rectangle stays in the same cells, the bits are left alone and only capacity is
        // ensured.
        if (oldX1 == newX1 && oldY1 == newY1 && oldX2 == newX2 && oldY2 == newY2) {
            if (id >= this.capacity) {
                this.grow(id);
            }
            return;
        }
        // The old cells are cleared before the new ones are marked, so cells shared by both end up
        // set.
        this.clearBits(id, oldX1, oldY1, oldX2, oldY2);
        this.markBits(id, newX1, newY1, newX2, newY2);
    }

    public final void insertRect(int id, int[] rect) {
        this.markBits(id, rect[0] >> this.cellShift, rect[1] >> this.cellShift, rect[2] >> this.cellShift, rect[3] >> this.cellShift);
    }

    public final void removeRect(int id, int[] rect) {
        this.clearBits(id, rect[0] >> this.cellShift, rect[1] >> this.cellShift, rect[2] >> this.cellShift, rect[3] >> this.cellShift);
    }

    private void markBits(int n, int n2, int n3, int n4, int n5) {
        // Growing first keeps the word index n >> 6 in range.
        if (n >= this.capacity) {
            this.grow(n);
        }
        int n6 = n2 < 0 ? 0 : n2;
        int n7 = n3 < 0 ? 0 : n3;
        int n8 = n4 < 0 ? 0 : n4;
        int n9 = n5 < 0 ? 0 : n5;
        n6 = n6 >= this.cellCols ? this.cellCols - 1 : n6;
        n7 = n7 >= this.cellRows ? this.cellRows - 1 : n7;
        n8 = n8 >= this.cellCols ? this.cellCols - 1 : n8;
        int n10 = n9 >= this.cellRows ? this.cellRows - 1 : n9;
        int n11 = n6 * this.wordsPerRow;
        int n12 = n7 * this.wordsPerRow;
        int n13 = n >> 6;
        // For id 70 this is word 1 with bit 6 set.
        long l = 1L << n - (n13 << 6);
        while (n6 <= n8) {
            long[] lArray = this.colBits;
            int n14 = n11 + n13;
            lArray[n14] = lArray[n14] | l;
            ++n6;
            n11 += this.wordsPerRow;
        }
        while (n7 <= n10) {
            long[] lArray = this.rowBits;
            int n15 = n12 + n13;
            lArray[n15] = lArray[n15] | l;
            ++n7;
            n12 += this.wordsPerRow;
        }
    }

    private void clearBits(int n, int n2, int n3, int n4, int n5) {
        if (n >= this.capacity) {
            this.grow(n);
        }
        int n6 = n2 < 0 ? 0 : n2;
        int n7 = n3 < 0 ? 0 : n3;
        int n8 = n4 < 0 ? 0 : n4;
        int n9 = n5 < 0 ? 0 : n5;
        n6 = n6 >= this.cellCols ? this.cellCols - 1 : n6;
        n7 = n7 >= this.cellRows ? this.cellRows - 1 : n7;
        n8 = n8 >= this.cellCols ? this.cellCols - 1 : n8;
        int n10 = n9 >= this.cellRows ? this.cellRows - 1 : n9;
        int n11 = n6 * this.wordsPerRow;
        int n12 = n7 * this.wordsPerRow;
        int n13 = n >> 6;
        // The inverted single-bit mask clears only this id and leaves other ids in the same word
        // untouched.
        long l = ~(1L << n - (n13 << 6));
        while (n6 <= n8) {
            long[] lArray = this.colBits;
            int n14 = n11 + n13;
            lArray[n14] = lArray[n14] & l;
            ++n6;
            n11 += this.wordsPerRow;
        }
        while (n7 <= n10) {
            long[] lArray = this.rowBits;
            int n15 = n12 + n13;
            lArray[n15] = lArray[n15] & l;
            ++n7;
            n12 += this.wordsPerRow;
        }
    }
}
