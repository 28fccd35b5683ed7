/*
 * Wraps the file in a FileProvider content URI and asks the system to view it as a package
 * archive; createFile does the same.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands a downloaded APK to the system installer. */
public class FileUtils2 {

    public static void installApk(Context context, File file) {
        try {
            // Throws when no provider with this authority covers the file, and the catch then only
            // prints the stack trace.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createFile(Context context, File file) {
        installApk(context, file);
    }
}
