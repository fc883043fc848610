package com.velrario.app.linggan.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

/**
 * 文本文件读写: 按行追加与按行读取 (UTF-8)
 */
public class TextFileUtils {

    public TextFileUtils() {
    }

    /**
     * Writes text into file, creating its folder first. append keeps the old content; newLine ends
     * the text with a line break so each call adds one line.
     */
    public static void writeText(File file, String text, boolean append, boolean newLine) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
        try {
            writer.write(text);
            if (newLine) {
                writer.write("\n");
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Returns the lines of file; a missing file throws FileNotFoundException.
     */
    public static List<String> readLines(File file) throws IOException {
        List<String> lines = new LinkedList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }
}
