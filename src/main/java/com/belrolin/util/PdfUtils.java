package com.belrolin.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public final class PdfUtils {


    /**
     * Reads up to 1,024 bytes at a time and writes only the count read, stopping when read returns
     * -1.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public static void openPdf(Context context, String pdfFullName) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        AssetManager assetManager = context.getAssets();
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                File.separator + "Pdfs";
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, pdfFullName);
        // An existing file of the same name is overwritten. Both streams close on every path; a
        // failed copy is logged and opens no viewer.
        try (InputStream in = assetManager.open(pdfFullName);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            copyStream(in, out);
        } catch (Exception e) {
            Logger.error("ContentValues", e.getMessage());
            return;
        }
        // The URI names the same path the copy wrote to.
        String path = "file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator
                + "Pdfs/" + pdfFullName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), "application/pdf");

        context.startActivity(intent);
    }


}
