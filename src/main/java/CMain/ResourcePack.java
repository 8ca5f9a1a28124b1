/*
 * Reads named entries from the "/data.pack" resource and keeps short text values in record stores.
 * The pack holds an int entry count, then for each entry a UTF name, an int length and that many
 * bytes. Each lookup reopens the pack and scans it from the start, reading every entry's bytes
 * until the name matches. Text is saved as UTF-8 in record 1 of a store named by the caller.
 */
package CMain;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class ResourcePack
{
    private int entryCount;
    private static ResourcePack instance;

    public static ResourcePack getInstance()
    {
        if (instance == null) instance = new ResourcePack();
        return instance;
    }

    public ResourcePack()
    {
        entryCount = 1;
    }

    /**
     * Returns null when the name is absent or the pack cannot be read.
     */
    public final byte[] getEntryBytes(String resName)
    {
        try
        {
            DataInputStream in = new DataInputStream(new byte[1].getClass().getResourceAsStream("/data.pack"));
            entryCount = in.readInt();
            for (int i = 0; i < entryCount; i++)
            {
                String name = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (name.equals(resName))
                {
                    in.close();
                    return data;
                }
            }
            in.close();
        }
        catch (Exception e)
        {
            System.out.println("File pack không tồn tại");
        }
        return null;
    }

    /**
     * Same scan as getEntryBytes, but decodes the matching bytes into an image.
     */
    public final Image getEntryImage(String resName)
    {
        try
        {
            DataInputStream in = new DataInputStream(new byte[1].getClass().getResourceAsStream("/data.pack"));
            entryCount = in.readInt();
            for (int i = 0; i < entryCount; i++)
            {
                String name = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (name.equals(resName))
                {
                    in.close();

                    return Image.createImage(data, 0, data.length);
                }
            }
            in.close();
        }
        catch (Exception e)
        {
            System.out.println("File pack không tồn tại");
        }
        return null;
    }

    /**
     * Reads record 1 without creating the store. A missing store or record gives null.
     */
    private static byte[] readRecordBytes(String recordName)
    {
        try
        {
        	RecordStore recordStore = RecordStore.openRecordStore(recordName, false);
        	byte[] data = recordStore.getRecord(1);
        	recordStore.closeRecordStore();
            return data;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Creates the store if needed, then overwrites record 1 if the store has any records,
     * otherwise adds the first record.
     */
    public static void writeRecord(String recordName, String data)
    {
        try
        {
            byte[] bytes = data.getBytes("UTF-8");
            RecordStore recordStore = RecordStore.openRecordStore(recordName, true);

            if (recordStore.getNumRecords() > 0)
                recordStore.setRecord(1, bytes, 0, bytes.length);
            else
                recordStore.addRecord(bytes, 0, bytes.length);

            recordStore.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String readRecordText(String recordName)
    {
        byte[] raw = readRecordBytes(recordName);
        if (raw == null) return null;
        try
        {
        	return new String(raw, "UTF-8");
        }
        catch (Exception e)
        {
            // Falls back to the platform's default encoding if UTF-8 decoding throws.
            return new String(raw);
        }
    }
}
