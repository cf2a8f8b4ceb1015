package edu.valtarix.global.spi;

import edu.valtarix.global.IProducer;
import edu.valtarix.util.FileUtils;

import java.io.File;

/**
 * Produces the text of the file dir + name, or null when there is no such file.
 */
public class FileTextProducer implements IProducer {
    String dir;

    public FileTextProducer(String dir) {
        this.dir = dir;
    }

    public Object getInstance(String name, Object args) {
        File file = new File(dir + name);
        if (!file.isFile())
            return null;
        return FileUtils.load(file);
    }
}
