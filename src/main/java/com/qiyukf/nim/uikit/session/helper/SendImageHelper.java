/*
 * Copies a picked picture's content Uri into a new temp .jpg file and passes that file to the
 * callback; the preview path takes the same route as a direct pick.
 */
package com.qiyukf.nim.uikit.session.helper;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.qiyukf.nimlib.util.storage.FilePathBuilder;
import com.qiyukf.nimlib.util.storage.StorageType;
import com.qiyukf.nimlib.util.string.NameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a picked picture into a file to send. */
public final class SendImageHelper {

    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    public static void onPickImageActivityResult(Fragment fragment, Intent data, int previewCode, Callback callback) {
        // Nothing happens without a result Uri or a callback, for example when the pick was
        // cancelled.
        if (data == null || data.getData() == null || callback == null) {
            return;
        }
        // A generated name keeps each pick in its own file.
        File file = new File(FilePathBuilder.buildPath(NameGenerator.generateName() + ".jpg", StorageType.TYPE_TEMP));
        try {
            InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; a 20000-byte picture copies in reads of
            // 8192, 8192 and 3616 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure to open, read or write drops the pick silently, and the callback is not
            // called.
            return;
        }
        // isOrig is false for every picture sent from here.
        callback.sendImage(file, false);
    }

    public static void onPreviewImageActivityResult(Fragment fragment, Intent data, int requestCode, int pickCode, Callback callback) {
        onPickImageActivityResult(fragment, data, pickCode, callback);
    }
}
