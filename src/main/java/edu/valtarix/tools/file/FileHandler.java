package edu.valtarix.tools.file;

import java.io.File;

/**
 * Visits a file, or a directory and all it holds, and hands each to doProcess.
 */
public class FileHandler {

    public void process(File file) {
        doProcess(file);
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++)
                process(files[i]);
        }
    }

    protected void doProcess(File file) {
    }
}
