/*
 * Two blocking helpers that never throw I/O errors: one reads a stream into a String, the other
 * overwrites a file with a String.
 */
package com.seldetia.application.util.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtil {

    public static String convertStreamToString(InputStream is) {
        // Decodes with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // An IOException stops the loop, and the text read so far is still returned.
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so "a\nb" comes back as
                // "ab".
                sb.append(line);
            }
        } catch (IOException ignored) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                reader.close();
            } catch (IOException ignored) {
            }
        }
        return sb.toString();
    }

    public static void writeStrToFile(String str, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // If creating the file fails, the error is only printed; the FileWriter below
                // still tries to open the file and reports its own error.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        FileWriter fw = null;
        try {
            // This FileWriter is not in append mode, so any existing content is replaced.
            fw = new FileWriter(file);
            fw.write(str);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
