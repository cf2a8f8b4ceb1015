/*
 * Reads and writes whole text files as UTF-8 and removes directory trees. save creates missing
 * parent directories before writing. save and load both wrap an IOException through
 * Exceptions.source. The string-list pair builds on them, writing one line per element and reading
 * lines back trimmed.
 */
package edu.valtarix.util;

import edu.valtarix.global.exceptions.Exceptions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Text files in UTF-8.
 */
public class FileUtils {

    public static void save(File file, String text, boolean append) {
        // Taking the absolute form gives a parent even for a bare relative name, so that directory
        // is created too.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
        try {
            // Appending creates the file if it is missing; without append, Files.write creates the
            // file or truncates it.
            if (append)
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            else
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw Exceptions.source(e);
        }
    }

    public static String load(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw Exceptions.source(e);
        }
    }

    /**
     * One line each.
     */
    public static void saveStringList(File file, List lines, boolean append) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0, n = lines.size(); i < n; i++)
            buf.append(lines.get(i)).append('\n');
        save(file, buf.toString(), append);
    }

    /**
     * The lines of the file, trimmed, blank lines left out.
     */
    public static List loadStringList(File file) {
        // Splits on LF or CRLF, so either ending reads back alike. strip turns blank lines into
        // null, and those are skipped.
        String[] lines = load(file).split("\r?\n");
        List list = new ArrayList(lines.length);
        for (int i = 0; i < lines.length; i++) {
            String s = StringUtils.strip(lines[i]);
            if (s != null)
                list.add(s);
        }
        return list;
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void remove(File file) {
        // Children are removed before the directory itself, since File.delete does not remove a
        // non-empty directory.
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++)
                remove(files[i]);
        }
        file.delete();
    }
}
