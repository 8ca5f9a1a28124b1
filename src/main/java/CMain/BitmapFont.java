/*
 * Loads a bitmap font resource and draws strings with it. The constructor reads the header
 * metrics, a charset string, one width per character and a set of PNG page images, then works out
 * where each glyph sits on those pages. drawLine measures the string, aligns it, and copies each
 * glyph's cell out of a page image through a clip rectangle. For any non-black colour, drawLine
 * builds tinted copies of the pages by rewriting each PNG's palette and fixing its CRC, and keeps
 * up to five such colours in a least-recently-used cache. An IOException while loading is
 * swallowed, which leaves that font's tables null.
 */
package CMain;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    public static BitmapFont defaultFont = new BitmapFont("/arialFont.fnt");
    private static BitmapFont normalFont;
    private static BitmapFont primaryFont;
    /**
     * Sets the colour first because drawLine reads it back from g to choose between the plain
     * pages and a tinted set.
     */
    public static void drawText(Graphics g, String text, int x, int y, int color, int flags)
    {
        g.setColor(color);
        defaultFont.drawLine(g, text, x, y, flags);
    }

    /**
     * Draws in red with normalFont, centred both ways on (x, y).
     */
    public static void drawRedText(Graphics g, String text, int x, int y, int color, int flags)
    {
        g.setColor(0xff0000);
        normalFont.drawLine(g, text, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Runs after the initializer of defaultFont, so defaultFont already exists here; normalFont is
     * then loaded from its own resource.
     */
    static
    {
        new ObjectHolder(defaultFont);
        normalFont = new BitmapFont("/arialNormalFont.fnt");
        new ObjectHolder(new BitmapFont("/font_number.fnt"));
    }

    private BitmapFont(String path)
    {
        this(path, 5);
    }


    private String fontPath;
    private int unusedFlag = 0;
    private Image[] pageImages;
    private Image[] activeImages;
    private int lineHeight;
    private int baseline;
    private int letterSpacing;
    private int glyphYOffset;
    private int spaceWidth;
    private String charset;
    private int[] glyphWidths;
    private int[] glyphX;
    private int[] glyphY;
    private int[] glyphPage;
    private int imageDataOffset = 0;

    private int colorTick;
    private int[] colorUsage;
    private int[] colorKeys;
    private Image[][] colorCache;
    private int pendingCount = 0;
    private int currentColor = 0;

    /**
     * Resource layout: one skipped byte, then five signed metric bytes, a UTF charset, one width
     * byte per charset character, a page-count byte, and for each page a short length followed by
     * PNG bytes.
     */
    private BitmapFont(String path, int ss)
    {
        try
        {
            InputStream in = new Object().getClass().getResourceAsStream(path);
            if (in == null) throw new IOException();
            DataInputStream dis = new DataInputStream(in);
            // Counts back from the stream length: once each page's bytes and its 2-byte length are
            // subtracted, this holds the offset of the page-count byte, which loadColorVariant
            // skips to.
            imageDataOffset = dis.available() - 1;
            fontPath = path;
            dis.readByte();
            lineHeight = dis.readByte();
            baseline = dis.readByte();
            letterSpacing = dis.readByte();
            glyphYOffset = dis.readByte();
            spaceWidth = dis.readByte();
            charset = dis.readUTF();
            int count = charset.length();
            glyphWidths = new int[count];
            glyphX = new int[count];
            glyphY = new int[count];
            glyphPage = new int[count];
            for (int i = 0; i < count; i++)
                glyphWidths[i] = dis.readByte();
            int pageCount = dis.readByte();
            pageImages = new Image[pageCount];
            for (int p = 0; p < pageCount; p++)
            {
                short imgLen = dis.readShort();
                byte[] imgBuf = new byte[imgLen];
                dis.readFully(imgBuf, 0, imgLen);
                pageImages[p] = Image.createImage( imgBuf, 0, imgLen);
                imageDataOffset -= (imgLen + 2);
            }
            dis.close();
            // The untinted pages stay active until drawLine sees a non-black colour.
            activeImages = pageImages;

            // lay out glyphs left to right, row by row, page by page; negative widths alias an earlier glyph
            int px = 0;
            int py = 0;
            int pgIdx = 0;
            int pageW = activeImages[0].getWidth();
            int pageH = activeImages[0].getHeight();
            for (int i = 0; i < count; i++)
            {
                // A negative width -k copies glyph k's size and position. k must be lower than i,
                // so that glyph has already been placed; for example a width of -3 at index 10
                // reuses glyph 3.
                if (glyphWidths[i] < 0)
                {
                    int src = -glyphWidths[i];
                    glyphWidths[i] = glyphWidths[src];
                    glyphX[i] = glyphX[src];
                    glyphY[i] = glyphY[src];
                    glyphPage[i] = glyphPage[src];
                }
                else
                {
                    // A glyph that would cross the right edge starts a new row one lineHeight
                    // lower. A row that would cross the bottom moves to the next page.
                    if (px + glyphWidths[i] > pageW)
                    {
                        px = 0;
                        py += lineHeight;
                        if (py + lineHeight > pageH)
                        {
                            py = 0;
                            pgIdx++;
                            pageW = activeImages[pgIdx].getWidth();
                            pageH = activeImages[pgIdx].getHeight();
                        }
                    }
                    glyphX[i] = px;
                    glyphY[i] = py;
                    glyphPage[i] = pgIdx;
                    px += glyphWidths[i];
                }
            }

            // Five cache slots for tinted page sets. A key of 0 marks an empty slot, which works
            // because colour 0 always uses the plain pages.
            colorKeys = new int[5];
            colorUsage = new int[5];
            colorCache = new Image[5][];
            // primaryFont ends up as the first font whose loading reached this point.
            if (primaryFont == null)
                primaryFont = this;
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Returns -1 for characters not in the charset, and such characters are drawn as placeholder
     * boxes.
     */
    private int charIndex(char ch)
    {
        try
        {
            return charset.indexOf(ch);
        }
        catch (IndexOutOfBoundsException e)
        {
            return -1;
        }
    }

    /**
     * Lines are split greedily using the same advances drawLine uses. With every advance 10 and
     * maxWidth 35, "abc def" reaches 40 at the space; pos goes back to that space, "abc" is
     * stored, the space is skipped, and "def" is left as the final line.
     */
    public final String[] wrapText(String text, int maxWidth)
    {
        Vector lines = new Vector();
        int lineStart = 0;
        int pos = 0;
        int lineWidth = 0;
        int lastBreak = -1;
        while (pos < text.length())
        {
            char ch = text.charAt(pos);
            // Remembers the latest space so an overflowing line can be cut there instead of
            // mid-word.
            if (ch == ' ') lastBreak = pos;
            lineWidth += advanceOf(ch);
            if (lineWidth > maxWidth || ch == 10)
            {
                if (ch != 10 && lastBreak != -1) pos = lastBreak;
                // A newline is kept at the end of its own line. A line cut by width ends just
                // before pos.
                lines.addElement(text.substring(lineStart, ch == 10 ? pos + 1 : pos));
                // Steps past the space or newline so the next line does not start with it. When
                // there was no space, the overflowing character is not skipped and begins the next
                // line.
                if (text.charAt(pos) == ' ' || ch == 10) pos++;
                lineStart = pos;
                lineWidth = 0;
                lastBreak = -1;
            }
            else
                pos++;
        }
        // Adds whatever text remains after the last break.
        if (pos > lineStart) lines.addElement(text.substring(lineStart, pos));
        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = (String) lines.elementAt(i);
        return result;
    }

    /**
     * Returns the x just past the last drawn character. Callers can continue from there.
     */
    private int drawLine(Graphics g, String text, int x, int y, int flags)
    {
        int txtLen = text.length();
        int totalW = 0;
        for (int i = 0; i < txtLen; i++)
            totalW = totalW + advanceOf(text.charAt(i));
        // Aligns from the measured width; for example, 60 pixels of text with HCENTER at x=120
        // starts at 90.
        int drawX = (flags & Graphics.RIGHT) != 0 ? x - totalW : (flags & Graphics.HCENTER) != 0 ? x - totalW / 2 : x;
        // Vertical anchors are taken from the font metrics: BOTTOM lifts the text by lineHeight,
        // and BASELINE lifts it by baseline.
        int drawY = (flags & Graphics.BOTTOM) != 0 ? y - lineHeight : (flags & Graphics.VCENTER) != 0 ? y - lineHeight / 2 : (flags & Graphics.BASELINE) != 0 ? y - baseline : y;
        int fg = g.getColor() & 0xffffff;
        // The tint is only looked up again when the colour changes between calls.
        if (currentColor != fg)
        {
            currentColor = fg;
            if (fg != 0)
            {
                // pick a cached tinted page set, else load one into a free or least recently used slot
                int slot = 0;
                int oldest = Integer.MAX_VALUE;
                int n = colorKeys.length;
                boolean cached = false;
                // Slots fill in order and are never cleared, so an empty slot means no later slot
                // is in use and the scan can stop there. If every slot is taken and none matches,
                // the lowest tick is evicted. With ticks 3,7,1,9,4, slot 2 is replaced.
                for (int i = 0; i < n; i++)
                {
                    if (colorKeys[i] == fg)
                    {
                        activeImages = colorCache[i];
                        colorUsage[i] = colorTick++;
                        cached = true;
                        break;
                    }
                    else if (colorKeys[i] == 0)
                    {
                        slot = i;
                        break;
                    }
                    else if (colorUsage[i] < oldest)
                    {
                        oldest = colorUsage[i];
                        slot = i;
                    }
                }
                if (!cached)
                {
                    Image[] newImgs = loadColorVariant(fontPath, imageDataOffset, fg);
                    colorKeys[slot] = fg;
                    colorCache[slot] = newImgs;
                    colorUsage[slot] = colorTick++;
                    activeImages = newImgs;
                }
            }
            else
            {
                activeImages = pageImages;
            }
        }
        int cx = drawX;
        int cy = drawY;
        int curX;
        int gi;
        for (int i = 0; i < txtLen; i++)
        {
            char ch = text.charAt(i);
            if (ch == ' ')
            {
                cx = cx + spaceWidth + letterSpacing;
                continue;
            }
            else if ((gi = charIndex(ch)) < 0)
            {
                int spaceAdv = spaceWidth + letterSpacing;
                // An unknown character is outlined as a box one space-advance wide and one line
                // tall.
                g.drawRect(cx, cy, spaceAdv - 1, lineHeight - 1);
                cx = cx + spaceAdv;
                continue;
            }
            int gx = glyphX[gi];
            int gy = glyphY[gi];
            int gw = glyphWidths[gi];
            int gPage = glyphPage[gi];
            int cropX = cx;
            // Half of glyphYOffset shifts the glyph down inside its line.
            int cropY = cy + glyphYOffset / 2;
            Image img = activeImages[gPage];
            int prevX = g.getClipX();
            int prevY = g.getClipY();
            int prevW = g.getClipWidth();
            int prevH = g.getClipHeight();
            curX = cropX - gx;
            int curY = cropY - gy;
            // Narrows the clip to this glyph's cell, then draws the whole page shifted so the
            // glyph lands at (cx, cy). The caller's clip is restored right after.
            g.clipRect(cropX, cropY, gw, lineHeight);
            g.drawImage(img, curX, curY, Graphics.TOP | Graphics.LEFT);
            g.setClip(prevX, prevY, prevW, prevH);
            cx = cx + gw + letterSpacing;
        }
        return cx;
    }

    /**
     * Spaces and unknown characters advance by the space width. Every advance includes
     * letterSpacing, which keeps measuring and drawing in step.
     */
    private int advanceOf(char ch)
    {
        if (ch == ' ') return spaceWidth + letterSpacing;
        int gi = charIndex(ch);
        return gi < 0 ? spaceWidth + letterSpacing : glyphWidths[gi] + letterSpacing;
    }

    /**
     * Counts the delimiters first so the array can be sized, then cuts between them. For example,
     * "a,b,,c" split on "," gives "a", "b", "", "c", and "a," gives "a", "".
     */
    public static String[] splitString(String text, String delim)
    {
        int count = 0;
        int start = 0;
        int delimLen = delim.length();
        int idx = text.indexOf(delim, start);
        while (idx != -1)
        {
            count++;
            idx = text.indexOf(delim, idx + delimLen);
        }
        String[] parts = new String[count + 1];
        int partIdx = 0;
        start = 0;
        idx = text.indexOf(delim);
        while (idx != -1)
        {
            parts[partIdx] = text.substring(start, idx);
            start = idx + delimLen;
            idx = text.indexOf(delim, start);
            partIdx++;
        }
        parts[partIdx] = text.substring(start, text.length());
        return parts;
    }

    /**
     * Opens the font resource again, jumps to the page-count byte, and rebuilds each page PNG with
     * its palette tinted. A page without a PLTE chunk stays null. Any exception stops reading, and
     * the array is returned as filled so far.
     */
    private Image[] loadColorVariant(String path, int dataOffset, int targetColor)
    {
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(path));
        Image[] result = null;
        try
        {
            dis.skip(dataOffset);
            result = new Image[dis.readByte()];
            for (int i = 0; i < result.length; i++)
            {
                byte[] buf = new byte[dis.readShort()];
                dis.readFully(buf, 0, buf.length);
                if (!chunkTypeMatches(buf, 0, ""))
                {
                    dis.close();
                    return null;
                }
                // Searches from byte 8, just past the 8-byte PNG signature.
                int palOffset = findChunk(buf, 8, "PLTE");
                if (palOffset < 0) continue;
                recolorChunk(buf, palOffset, targetColor);
                result[i] = Image.createImage( buf, 0, buf.length);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                dis.close();
            }
            catch (IOException ioe)
            {
            }
        }
        return result;
    }

    /**
     * Walks PNG chunks, each laid out as a 4-byte length, 4-byte type, data and a 4-byte CRC,
     * hence the extra 12. Running off the buffer ends in an exception, which becomes -1.
     */
    private int findChunk(byte[] data, int offset, String chunkType)
    {
        int pos = offset;
        try
        {
            while (true)
            {
                int chunkLen = readInt32(data, pos);
                if (chunkTypeMatches(data, pos + 4, chunkType))
                    break;
                pos += chunkLen + 4 + 4 + 4;
            }
        }
        catch (Exception e)
        {
            return -1;
        }
        return pos;
    }

    private static boolean chunkTypeMatches(byte[] data, int offset, String chunkType)
    {
        for (int i = 0; i < chunkType.length(); i++)
            if ((byte) chunkType.charAt(i) != data[i + offset])
                return false;
        return true;
    }

    /**
     * Big-endian 32-bit read; for example, bytes 00 00 03 00 give 768.
     */
    private static int readInt32(byte[] data, int offset)
    {
        return data[offset++] << 24 | data[offset++] << 16 & 0xff0000 | data[offset++] << 8 & 0xff00 | data[offset] & 0xff;
    }

    private void recolorChunk(byte[] data, int offset, int colorMask)
    {
        // CRC-32 starts its register with all bits set.
        final int crcOff = -1;
        int pos = offset;
        int len = readInt32(data, offset);
        pos += 8;
        int tR = colorMask >>> 16 & 0xff;
        int tG = colorMask >>> 8 & 0xff;
        int tB = colorMask & 0xff;
        // tint each palette entry by its brightness towards the target color
        for (int i = 0; i < len / 3; i++)
        {
            int pr = data[pos] & 0xff;
            int pg = data[pos + 1] & 0xff;
            int pb = data[pos + 2] & 0xff;
            // Dark entries take the target colour and bright ones move towards white. A mid grey
            // of 128 tinted pure red becomes (255, 128, 128), and black becomes pure red.
            int blend = (pr + pg + pb) / 3;
            data[pos++] = (byte)(tR + blend * (255 - tR) / 255);
            data[pos++] = (byte)(tG + blend * (255 - tG) / 255);
            data[pos++] = (byte)(tB + blend * (255 - tB) / 255);
        }
        // recompute the chunk's CRC-32 over its type and data
        int crcLen = len + 4;
        pos = offset + 4;
        int crcBit1 = 0;
        int crc = crcOff;
        while (crcLen-- != 0)
        {
            // Bitwise reflected CRC-32 using the polynomial 0xEDB88320, handling one input byte
            // per outer pass.
            int b1 = (crc ^ data[pos++]) & 0xff;
            crcBit1 = 8;
            while (crcBit1 > 0)
            {
                if ((b1 & 1) == 1)
                    b1 = b1 >>> 1 ^ 0xedb88320;
                else
                    b1 >>>= 1;
                crcBit1--;
            }
            crc = crc >>> 8 ^ b1;
        }
        int crcValue = ~crc;
        // Inverts the register and stores it big-endian right after the palette data.
        pos = offset + 4 + 4 + len;
        data[pos++] = (byte)((crcValue & 0xff000000) >> 24);
        data[pos++] = (byte)(crcValue >>> 16 & 0xff);
        data[pos++] = (byte)(crcValue >>> 8 & 0xff);
        data[pos] = (byte)crcValue;
    }
}
