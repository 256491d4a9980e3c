/*
 * Gives an identifier for each installation: a random UUID is written once to a file in the app's
 * private files directory, then read back and cached in a static field for all later calls.
 */
package mme.mobile.tag;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class EAndroidUUID {

    private static String sID = null;
    private static final String INSTALLATION = "INSTALLATION";

    public synchronized static String id(Context context) {
        Log.d("eStat","EAndroidUUID.id");
        // The method is synchronized, so two threads cannot both find the file missing and write
        // different IDs; the file is only written when absent, so later runs reuse the stored ID.
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    Log.d("eStat","call writeInstallationFile");
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // An I/O failure is rethrown unchecked and leaves sID null, so the next call tries
                // again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation)
            throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Both sides use the platform default charset, and a UUID string is plain ASCII, so it
        // reads back unchanged.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation)
            throws IOException {
        Log.d("eStat","EAndroidUUID.id");
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        Log.d("eStat","id:"+id);
        out.write(id.getBytes());
        out.close();
    }

}
