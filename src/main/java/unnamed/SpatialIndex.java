package unnamed;

/**
 * Grid index of rectangles keyed by integer id. Each grid column and each grid row keeps a bitset
 * of the ids whose rectangle spans it. A query ORs the bits over its column range and its row
 * range, then ANDs the two. Rectangles are {x1, y1, x2, y2}, mapped to cells by shifting and
 * clamped to the grid.
 */
public final class SpatialIndex {
    private int cellShift = -1;
    private int cellCols;
    private int cellRows;
    private int wordsPerRow;
    private int capacity;
    private long[] colBits;
    private long[] rowBits;
    private int[] resultIndices;
    private int[] scratchIndices;

    /**
     * Cells are 2^n pixels wide and partial cells round up, so a width of 250 with n 5 gives 8
     * columns. Id capacity is n4 rounded down to a multiple of 64. Below 64 there are no words,
     * and queries return nothing until an id is added.
     */
    public SpatialIndex(int n, int n2, int n3, int n4) {
        this.cellShift = n;
        this.cellCols = n2 >> this.cellShift;
        this.cellRows = n3 >> this.cellShift;
        if (n2 % (1 << this.cellShift) != 0) {
            ++this.cellCols;
        }
        if (n3 % (1 << this.cellShift) != 0) {
            ++this.cellRows;
        }
        this.wordsPerRow = n4 >> 6;
        this.capacity = this.wordsPerRow << 6;
        this.colBits = new long[this.cellCols * this.wordsPerRow];
        this.rowBits = new long[this.cellRows * this.wordsPerRow];
        // One extra slot, because element 0 of a result holds the count.
        this.resultIndices = new int[this.capacity + 1];
        this.scratchIndices = new int[this.capacity + 1];
    }

    // Widens the bit sets so that index n fits, keeping existing bits.
    private void grow(int n) {
        // Words per cell become n/64 + 1, so id 130 gives 3 words and capacity 192. Each cell's
        // old words are copied to the start of its new, wider stride. The result array is
        // replaced, so arrays returned earlier no longer change.
        int n2;
        long[] lArray = new long[(n2 = (n >> 6) + 1) * this.cellCols];
        long[] lArray2 = new long[n2 * this.cellRows];
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        while (n3 < this.cellCols) {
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
        this.resultIndices = new int[this.capacity + 1];
        this.scratchIndices = new int[this.capacity + 1];
    }

    // Returns the indices above n overlapping the rectangle; element 0 holds the count.
    public final int[] queryIndices(int n, int n2, int[] nArray) {
        long l;
        // A zero n2 returns an empty result. The returned array is shared and overwritten by the
        // next query.
        if (n2 != 0 && this.wordsPerRow != 0) {
            int n3 = nArray[0] >> this.cellShift;
            int n4 = nArray[1] >> this.cellShift;
            int n5 = nArray[2] >> this.cellShift;
            int n6 = nArray[3] >> this.cellShift;
            int n7 = n3 < 0 ? 0 : n3;
            int n8 = n4 < 0 ? 0 : n4;
            int n9 = n5 < 0 ? 0 : n5;
            int n10 = n6 < 0 ? 0 : n6;
            int n11 = n7 >= this.cellCols ? this.cellCols - 1 : n7;
            int n12 = n8 >= this.cellRows ? this.cellRows - 1 : n8;
            int n13 = n9 >= this.cellCols ? this.cellCols - 1 : n9;
            int n14 = n10 >= this.cellRows ? this.cellRows - 1 : n10;
            int n15 = n11 * this.wordsPerRow;
            int n16 = n12 * this.wordsPerRow;
            int n17 = n13 * this.wordsPerRow;
            int n18 = n14 * this.wordsPerRow;
            int n19 = 0;
            int n21;
            int n20 = n21 = n >> 6;
            // Mask for the ids up to n within n's word. With n 70 this is word 1, bit 6, mask
            // 0x7F, so ids 64..70 are skipped and word 0 is never read. Bit 63 uses all ones,
            // since 1L << 64 is 1 in Java. An n of -1 skips nothing.
            int n22 = n == -1 ? -1 : n - (n20 << 6);
            l = n == -1 ? 0L : (n22 == 63 ? -1 : (1L << n22 + 1) - 1L);
            int n23 = n == -1 ? 0 : n21;
            while (n23 < this.wordsPerRow) {
                long l3 = 0L;
                long l4 = 0L;
                int n24 = n15;
                while (n24 <= n17) {
                    l3 |= this.colBits[n24 + n23];
                    n24 += this.wordsPerRow;
                }
                n24 = n16;
                while (n24 <= n18) {
                    l4 |= this.rowBits[n24 + n23];
                    n24 += this.wordsPerRow;
                }
                long l5 = l4 & l3;
                while (l5 != 0L) {
                    // Isolates the lowest set bit.
                    long l6 = -l5 & l5;
                    if ((l6 & l) == 0L || n23 != n21) {
                        // position of the lowest set bit
                        int n25 = 0;
                        if ((l6 & 0xFFFFFFFFL) == 0L) {
                            n25 += 32;
                        }
                        if ((l6 & 65535L << n25) == 0L) {
                            n25 += 16;
                        }
                        if ((l6 & 255L << n25) == 0L) {
                            n25 += 8;
                        }
                        if ((l6 & 15L << n25) == 0L) {
                            n25 += 4;
                        }
                        if ((l6 & 3L << n25) == 0L) {
                            n25 += 2;
                        }
                        if ((l6 & 1L << n25) == 0L) {
                            ++n25;
                        }
                        int[] nArray2 = this.resultIndices;
                        nArray2[++n19] = n25 + (n23 << 6);
                    }
                    l5 ^= l6;
                }
                ++n23;
            }
            this.resultIndices[0] = n19;
            return this.resultIndices;
        }
        this.resultIndices[0] = 0;
        return this.resultIndices;
    }

    /**
     * Bits change only when the cell range changes; in either case the id is made to fit.
     */
    public final void moveRect(int n, int[] nArray, int[] nArray2) {
        int n2 = nArray[0] >> this.cellShift;
        int n3 = nArray[1] >> this.cellShift;
        int n4 = nArray[2] >> this.cellShift;
        int n5 = nArray[3] >> this.cellShift;
        int n6 = nArray2[0] >> this.cellShift;
        int n7 = nArray2[1] >> this.cellShift;
        int n8 = nArray2[2] >> this.cellShift;
        int n9 = nArray2[3] >> this.cellShift;
        if (n2 == n6 && n3 == n7 && n4 == n8 && n5 == n9) {
            if (n >= this.capacity) {
                this.grow(n);
            }
            return;
        }
        // Clears before marking so cells in both the old and new range keep the bit.
        this.clearBits(n, n2, n3, n4, n5);
        this.markBits(n, n6, n7, n8, n9);
    }

    public final void insertRect(int n, int[] nArray) {
        this.markBits(n, nArray[0] >> this.cellShift, nArray[1] >> this.cellShift, nArray[2] >> this.cellShift, nArray[3] >> this.cellShift);
    }

    /**
     * The rectangle must map to the same cells as at insertion; bits in any other cells stay set.
     */
    public final void removeRect(int n, int[] nArray) {
        this.clearBits(n, nArray[0] >> this.cellShift, nArray[1] >> this.cellShift, nArray[2] >> this.cellShift, nArray[3] >> this.cellShift);
    }

    /**
     * Sets the id's bit in each clamped column and row; id 70 is bit 6 of word 1.
     */
    private void markBits(int n, int n2, int n3, int n4, int n5) {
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
