/*
 * Loads a tile grid from bytes and draws it from a tileset image; loadMap must run before drawMap.
 * loadMap reads four big-endian ints as tile width, row count, tile height and column count,
 * derives how many tiles the image holds, then reads one byte per cell, row by row. drawMap picks
 * the columns covering the horizontal view, finds each cell's tile in the image by row-major index
 * and draws it, skipping cell values outside the image's tile count.
 */
package CMain;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
    private Image image;
    private short tileWidth;
    private short tileHeight;
    private short columns;
    private short rows;
    public short[][] tiles;
    private short tilesPerRow;
    private short tilesPerColumn;
    private short tileCount;

    public TileMap(Image image) {
        this.image = image;
    }

    public final void loadMap(byte[] data) {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));

        try {
            this.tileWidth = (short) stream.readInt();
            this.rows = (short) stream.readInt();
            this.tileHeight = (short) stream.readInt();
            this.columns = (short) stream.readInt();
            // Example: a 64x32 image with 16x16 tiles gives 4 tiles per row, 2 per column and
            // tileCount 8.
            this.tilesPerRow = (short) (this.image.getWidth() / this.tileWidth);
            this.tilesPerColumn = (short) (this.image.getHeight() / this.tileHeight);
            this.tileCount = (short) (this.tilesPerRow * this.tilesPerColumn);
            // The grid is indexed [column][row], although the bytes arrive row by row.
            this.tiles = new short[this.columns][this.rows];

            for (int row = 0; row < this.rows; ++row) {
                for (int col = 0; col < this.columns; ++col) {
                    // read gives 0..255 per byte, or -1 once the data runs out; drawMap skips -1
                    // cells.
                    this.tiles[col][row] = (short) stream.read();
                }
            }

            // Bytes left after the grid are consumed and reported but not used.
            while (stream.available() > 0) {
                stream.read();
                System.out.println("***more data");
            }

            System.out.println((new StringBuffer("Readed map sizeFile : ")).append(data.length).toString());
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Error when read map byteFile");
        }

    }

    // The vertical view position and the horizontal screen offset are not applied; drawing starts at the top row and x = 0
    public final void drawMap(long viewX, long viewY, int viewWidth, int viewHeight, int screenX, int screenY, Graphics g) {
        // Example: viewX 40, viewWidth 100 and tileWidth 16 give columns 2 to 8 and an in-tile
        // offset of 8, so column 2 is drawn at x = -8.
        int startCol = (int) (viewX / (long) this.tileWidth);
        int endCol = (int) ((viewX + (long) viewWidth) / (long) this.tileWidth);
        int startRow = (int) (0L / (long) this.tileHeight);
        int endRow = (int) ((0L + (long) viewHeight) / (long) this.tileHeight);
        int offsetInTileX = (int) (viewX % (long) this.tileWidth);
        int offsetInTileY = (int) (0L % (long) this.tileHeight);
        // Out-of-range start indices fall back to 0 and end indices to the last column or row,
        // keeping the loops inside tiles.
        if (startCol < 0 || this.columns <= startCol) {
            startCol = 0;
        }

        if (startRow < 0 || this.rows <= startRow) {
            startRow = 0;
        }

        if (endCol < 0 || this.columns <= endCol) {
            endCol = this.columns - 1;
        }

        if (endRow < 0 || this.rows <= endRow) {
            endRow = this.rows - 1;
        }

        for (int col = startCol; col <= endCol; ++col) {
            for (int row = startRow; row <= endRow; ++row) {
                if (this.tiles[col][row] >= 0 && this.tiles[col][row] < this.tileCount) {
                    // Tile n is taken from column n % tilesPerRow, row n / tilesPerRow of the
                    // image; with 4 per row, tile 6 comes from column 2, row 1.
                    int srcCol = this.tiles[col][row] % this.tilesPerRow;
                    int srcRow = this.tiles[col][row] / this.tilesPerRow;
                    int drawX = 0 + (col - startCol) * this.tileWidth - offsetInTileX;
                    int drawY = screenY + (row - startRow) * this.tileHeight - offsetInTileY;
                    // Anchor 0 places the tile by its top-left corner.
                    g.drawRegion(this.image, srcCol * this.tileWidth, srcRow * this.tileHeight, this.tileWidth, this.tileHeight, 0, drawX, drawY, 0);
                }
            }
        }

    }
}
