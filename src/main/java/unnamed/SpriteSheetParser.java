package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that reads a sprite definition text file (images, modules, frames and animations) and builds the Animator
 * objects it describes.
 * 
 * @see Animator
 * @see Clip
 * @see FramePiece
 * @see FrameSet
 * @see ImageRegion
 * @see ImageResource
 */

public final class SpriteSheetParser {
    /** Array of object of the Animator class. */
    public Animator animations[];

    /**
     * Method that reads the sprite definition resource and fills the list of animations.
     * 
     * @param name
     *            -
     *            Resource path of the sprite definition file.
     */
    public final void load(String name) {
        // A missing resource makes getResourceAsStream return null. Bytes are decoded with the
        // platform default encoding.
        InputStreamReader s = new InputStreamReader(getClass().getResourceAsStream(name));
        Hashtable images = new Hashtable(), parts = new Hashtable(), frameSets = new Hashtable();
        Vector animationList = new Vector();
        String line = null;
        try {
            while (true) {
                // .. read the definition
                if ((line = readLine(s)) == null)
                    break;

                // Fields must be separated by single spaces, because split does not merge runs; "a
                // b" gives three fields.
                if (line.indexOf("IMAGE 0x") != -1) {
                    // .. parses the IMAGE definition
                    String[] e = split(line, " ");
                    // The id is read as hex from the fourth character of the second field on:
                    // "0x0005" leaves "005", which is 5.
                    int e_id = Integer.parseInt(e[1].substring(3), 16);
                    String e_path = e[2];
                    // The path must contain ".png"; otherwise endpoint is -1 and the substring
                    // below throws.
                    int endpoint = e_path.indexOf(".png");
                    int startpoint;
                    // Scans back from ".png" to the last backslash. Without one, the loop stops at
                    // 0 and the path is kept from its start: "gfx\hero.png" becomes "hero.png".
                    for (startpoint = endpoint; startpoint > 0; --startpoint) {
                        if (e_path.charAt(startpoint) == '\\') {
                            ++startpoint;
                            break;
                        }
                    }

                    // ..new calculated e_path, excluding the prefix.
                    e_path = e_path.substring(startpoint, endpoint + 4);

                    // The fifth field is parsed as hex after its first two characters, so an IMAGE
                    // line needs at least five fields.
                    int e_atCreationFlags = Integer.parseInt(e[4].substring(2), 16);

                    // .. creates the image resource
                    ImageResource resource = new ImageResource(e_id, e_path, e_atCreationFlags);

                    // .. puts the image resource to the list
                    images.put(new Integer(e_id), resource);
                } else if (line.indexOf("MODULES") != -1) {
                    // The block is read until a line containing "}". Reaching the end of the
                    // stream first makes readLine return null and fails on indexOf.
                    while (true) {
                        // .. reads the line from the file till the '}' character
                        line = readLine(s);
                        if (line.indexOf("MD 0x1") != -1) {
                            // .. parses the MD definition
                            String[] e = split(line, " ");
                            String e_name = e[1];
                            // The image id is decimal here and must equal the id parsed from an
                            // IMAGE line, or the region gets a null resource.
                            int e_id = Integer.parseInt(e[3]);
                            int e_x = Integer.parseInt(e[4]);
                            int e_y = Integer.parseInt(e[5]);
                            int e_w = Integer.parseInt(e[6]);
                            int e_h = Integer.parseInt(e[7]);

                            // .. creates the new image region
                            ImageRegion r = new ImageRegion(null, (ImageResource) images.get(new Integer(e_id)), e_x,
                                    e_y, e_w, e_h);

                            // .. puts the image region to the list
                            parts.put(e_name, r);
                        } else if (line.indexOf("}") != -1) {
                            // .. clears the source images list
                            images.clear();
                            // The images are cleared once the block ends, so each MODULES block
                            // sees only the IMAGE lines read since the previous block. Regions
                            // already hold their own copies.
                            break;
                        }
                    }
                } else if (line.indexOf("FRAME") != -1) {
                    // .. parses the FRAME definition
                    String e_name = null;

                    // .. creates the vector with pieces
                    Vector partsList = new Vector();

                    // .. reads the piece
                    while (true) {
                        line = readLine(s);

                        // This test comes first, so any line containing "0x2", an FM line
                        // included, is taken as the frame name.
                        if (line.indexOf("0x2") != -1) {
                            // .. parses the FRAME line
                            e_name = line;
                        } else if (line.indexOf("FM 0x1") != -1) {
                            // .. parses the FM line
                            String[] e = split(line, " ");
                            String e_modname = e[1];
                            int e_offsetx = Integer.parseInt(e[2]);
                            int e_offsety = Integer.parseInt(e[3]);
                            int atCreationFlags = 0;

                            // Bit 1 is FLIP_X, 2 is FLIP_Y and 4 is ROT_90. Only the first keyword
                            // found in each field counts.
                            for (int n = 4; n < e.length; ++n) {
                                if (e[n].indexOf("FLIP_X") != -1)
                                    atCreationFlags |= 1;
                                else if (e[n].indexOf("FLIP_Y") != -1)
                                    atCreationFlags |= 2;
                                else if (e[n].indexOf("ROT_90") != -1)
                                    atCreationFlags |= 4;
                            }

                            // .. creates the frame piece
                            FramePiece piece = new FramePiece((ImageRegion) parts.get(e_modname), e_offsetx, e_offsety,
                                    atCreationFlags);
                            partsList.addElement(piece);
                        } else if (line.indexOf("}") != -1) {
                            // .. creates new frameset
                            FrameSet frameSet = new FrameSet(null, new FramePiece[partsList.size()]);

                            // Fills from the end but keeps the order the FM lines were read in.
                            for (int n = frameSet.pieces.length; --n >= 0;)
                                frameSet.pieces[n] = (FramePiece) partsList.elementAt(n);

                            // The key is the whole trimmed name line, so an AF line finds this
                            // frame only when that line holds just the id. A frame with no name
                            // line puts a null key, which Hashtable rejects.
                            frameSets.put(e_name, frameSet);
                            break;
                        }
                    }
                } else if (line.indexOf("ANIM") != -1) {
                    // .. parses the ANIM definition

                    // .. creates the vector with pieces
                    Vector clipList = new Vector();

                    // .. reads the piece
                    while (true) {
                        line = readLine(s);

                        // This test comes first, so an AF line containing "0x3" is skipped.
                        if (line.indexOf("0x3") != -1) {
                            // .. the ANIM name line is not used
                        } else if (line.indexOf("AF 0x2") != -1) {
                            // .. parses the AF line
                            String[] e = split(line, " ");
                            String e_framename = e[1];
                            int e_ticks = Integer.parseInt(e[2]);
                            int e_offsetX = Integer.parseInt(e[3]);
                            int e_offsetY = Integer.parseInt(e[4]);
                            int atCreationFlags = 0;

                            // Flags start at the sixth field here because AF lines carry a ticks
                            // field.
                            for (int n = 5; n < e.length; ++n) {
                                if (e[n].indexOf("FLIP_X") != -1)
                                    atCreationFlags |= 1;
                                else if (e[n].indexOf("FLIP_Y") != -1)
                                    atCreationFlags |= 2;
                                else if (e[n].indexOf("ROT_90") != -1)
                                    atCreationFlags |= 4;
                            }

                            // .. creates the clip
                            Clip clip = new Clip((FrameSet) frameSets.get(e_framename), e_ticks, e_offsetX, e_offsetY,
                                    atCreationFlags);
                            clipList.addElement(clip);
                        } else if (line.indexOf("}") != -1) {
                            // .. creates new Animator
                            Animator anim = new Animator(null, new Clip[clipList.size()]);

                            // An ANIM block needs at least one AF line, or the Animator
                            // constructor fails on clips[0].
                            for (int n = anim.clips.length; --n >= 0;)
                                anim.clips[n] = (Clip) clipList.elementAt(n);
                            anim.current = anim.clips[0];

                            // .. puts the sequence to the animations list
                            animationList.addElement(anim);
                            break;
                        }
                    }
                }
            }
        } catch (IOException e1) {
            // .. catch and print the stack trace of the Exception
            e1.printStackTrace();
        } finally {
            // .. releases opened resources
            try {
                // This block also runs after a runtime exception, so animations holds the blocks
                // completed so far before the exception propagates.
                s.close();
            } catch (IOException e2) {
                // .. catch and print the stack trace of the Exception
                e2.printStackTrace();
            }

            // .. clears temp lists
            parts.clear();
            frameSets.clear();
            // Results are copied into a new array on each call, replacing any earlier array.
            animations = new Animator[animationList.size()];

            for (int n = animations.length; --n >= 0;)
                animations[n] = (Animator) animationList.elementAt(n);

            // .. clears temp list
            animationList.removeAllElements();
        }
    }

    /**
     * Method that reads one line of the definition file and returns it trimmed. Comments starting with "//" or "/*"
     * are skipped, carriage returns are dropped and tabs become spaces.
     * 
     * @param s -
     *            <code>InputStreamReader</code> the definition file is read from.
     * @return <code>String</code> the line read, or null at the end of the stream.
     */
    private static String readLine(InputStreamReader s) throws IOException {
        // .. reads the line
        int c;

        StringBuffer line;

        // null is returned only at the end of the stream; an empty line gives "".
        if ((c = s.read()) == -1)
            return null;

        line = new StringBuffer();

        while (c != -1 && c != '\n') {
            if (c == '/') {
                c = s.read();

                // A slash at the end of the line is kept as text.
                if (c == -1 || c == '\n' || c == '\r') {
                    line.append('/');
                    break;
                } else if (c == '/') {
                    // This loop also stops at '\r', so with CRLF endings the '\n' is left unread
                    // and the next call returns an empty line.
                    while ((c = s.read()) != -1 && c != '\n' && c != '\r')
                        ;

                    break;
                } else if (c == '*') {
                    c = s.read();
                    ;
                    while (c != -1 && c != '\n' && c != '\r') {
                        if ((c = s.read()) == '*') {
                            if ((c = s.read()) == -1 || c == '\n' || c == '\r' || c == '/')
                                break;
                        }
                    }
                    // An unclosed comment ends with its line.
                    if (c == '\n')
                        break;
                } else {
                    // The character after a lone slash is kept: the loop reads it again.
                    line.append('/');
                    continue;
                }
            } else if (c == '\r') {
                // .. ignore carriage returns
            } else {
                // Tabs become spaces so split treats them as separators.
                if (c == '\t')
                    c = ' ';

                line.append((char) c);
            }

            c = s.read();
        }

        // Trimming removes spaces at the ends, so an indented line still starts with its keyword.
        return line.toString().trim();
    }

    /**
     * Method that aims to divide a particular string according to a delimiter, and adds the substrings between
     * occurrences of the delimiter to an array of strings.
     * 
     * @param original -
     *            <code>String</code> string that will be split into different lists.
     * @param separator -
     *            Delimiter with which the string will be splited.
     * @return <code>String[]</code> An array of strings resulting from dividing the original
     */
    private static String[] split(String original, String separator) {
        // .. creates the vector
        Vector nodes = new Vector();

        // .. index of the first substring
        int index = original.indexOf(separator);

        // .. adds each substring before a separator into the Vector
        while (index >= 0) {
            // Adjacent separators give empty fields: "a  b" splits into "a", "" and "b".
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }

        // The rest of the string is always added, so the result has at least one element even for
        // "".
        nodes.addElement(original);

        // .. converts the vector to the string array
        String[] result = new String[nodes.size()];

        if (nodes.size() > 0) {
            // .. extracts all the items of the vector
            for (int i = 0; i < nodes.size(); ++i)
                result[i] = (String) nodes.elementAt(i);

            return result;
        }

        return result;
    }
}
