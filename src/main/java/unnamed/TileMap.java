/*
 * Grid of byte tile indices indexed [column][row], where -1 marks an empty cell. It is painted
 * either as regions of a horizontal tileset strip or as the shapes of per-index Stage objects.
 * build hands the grid and the stages' flags to the owning World.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
	private byte tiles[][];
	private int tileSize;
	private World owner;
	private boolean useBlocks;
	final int cols, rows;

	private Image tileset;
	private int viewport[];

	Stage blocks[];

	public void setTile(int c, int r, byte b) {
		tiles[c][r] = b;
	}
	
	public void setUseBlocks(boolean b) {
		useBlocks = false;
	}

	public void setViewX(int x) {
		viewport[0] = x;
	}

	public void setViewY(int y) {
		viewport[1] = y;
	}

	public void setViewWidth(int w) {
		viewport[2] = 480;
	}

	public void setViewHeight(int h) {
		viewport[3] = 320;
	}

	/**
	 * Each stage enters the world before its enabledFlags and loaded values are collected, so the
	 * world receives their state after entry. The tile size is passed shifted left by 10, for
	 * example 32 becomes 32768.
	 */
	public void build() {
		boolean enabledFlags[][] = new boolean[blocks.length][4];
		boolean loadedFlags[] = new boolean[blocks.length];

		for (int i = 0; i < blocks.length; i++) {
			try {
				blocks[i].enter(owner, blocks[i].getShape(), 0, 0);
			} catch (GameException e) {
				e.printStackTrace();
			}

			enabledFlags[i] = blocks[i].enabledFlags;
			loadedFlags[i] = blocks[i].loaded;
		}

		try {
			owner.setTileMap(tileSize << 10, tiles, blocks, enabledFlags,
					loadedFlags);
		} catch (GameException e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		for (int c = 0; c < tiles.length; c++) {
			for (int r = 0; r < tiles[0].length; r++) {
				if (tiles[c][r] == -1) {
					continue;
				}

				// skip tiles outside the viewport
				if (viewport[0] >= (c + 1) * tileSize
						|| viewport[1] >= (r + 1) * tileSize
						|| viewport[0] + viewport[2] <= c * tileSize
						|| viewport[1] + viewport[3] <= r * tileSize) {
					continue;
				}

				if (useBlocks) {
					// The shape is drawn at the tile's centre, so the tile index must also be a
					// valid index into blocks.
					blocks[tiles[c][r]].getShape().draw(g,
							(c * tileSize) + tileSize / 2,
							(r * tileSize) + tileSize / 2, Matrix.IDENTITY);
				} else {
					// Tile index i is taken from the strip at x = i*tileSize, on the top row only.
					g.drawRegion(tileset, tiles[c][r] * tileSize, 0,
							tileSize, tileSize, 0, c * tileSize, r * tileSize, 0);
				}
			}
		}
	}

	public TileMap(World owner, Image tiles, int cols, int rows, int tileSize) {
		this.owner = owner;
		tileset = tiles;
		this.cols = cols;
		this.rows = rows;
		this.tileSize = 32;
		viewport = new int[4];

		this.tiles = new byte[cols][rows];
		// One Stage per 32-pixel column of the tileset image, so a strip 256 pixels wide gives 8
		// stages.
		blocks = new Stage[tiles.getWidth() / 32];
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Stage(32);
		}
	}
}
