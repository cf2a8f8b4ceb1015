/*
 * Writes names taken from classes into one text output file, for classes named in list files.
 * `exportConstants` writes a "//" header with the class name, then the class's method names and
 * its number constant names. `exportStringConstants` writes the class's string constants with no
 * header. The list variants read class names from a file as a string list and send each class to
 * the same output, always appending. `exportAll` deletes the output first, then runs two
 * method/number lists and two string lists from fixed paths under a hard-coded base directory;
 * `main` loads configuration and runs `exportAll`.
 */
package edu.valtarix.tools.owb228;

import edu.valtarix.config.Config;
import edu.valtarix.global.Debug;
import edu.valtarix.java.util.ClassUtils;
import edu.valtarix.util.FileUtils;

import java.io.File;
import java.util.Arrays;

public class ConstantsExporter {
    
    /**
     * Only the header write honours `append`; both list writes always append. With `append` false,
     * the file is replaced by the header and the names follow it.
     */
    public void exportConstants(String outFile, String className,boolean append) {
        Class clazz = ClassUtils.stringToClass(className);
        // The header line "//" plus the class name marks where each class's names begin in the
        // shared output.
        FileUtils.save(new File(outFile), new StringBuffer().append("//").append(className).append("\n").toString(),append);
        FileUtils.saveStringList(new File(outFile), Arrays.asList(ClassUtils.getMethodNames(clazz)),true);
        ClassUtils.getNumberConstantNames(clazz);
        FileUtils.saveStringList(new File(outFile), Arrays.asList(ClassUtils.getNumberConstantNames(clazz)),true);
    }
    /**
     * Always appends, so the string constants follow whatever the file already holds.
     */
    public void exportStringConstants(String outFile, String className, boolean append) {
        Class clazz = ClassUtils.stringToClass(className);
        FileUtils.saveStringList(new File(outFile), Arrays.asList(ClassUtils.getStringConstants(clazz)),true);
    }
       
    
    /**
     * Every class is appended, so earlier content in `outFile` is kept; clearing the file is left
     * to the caller, as `exportAll` does.
     */
    public void exportConstantsFromList(String outFile, String listFile) {
        // The `toArray` cast relies on the list holding strings; an empty list runs no exports.
        String[] classNames = (String[]) FileUtils.loadStringList(new File(listFile)).toArray(new String[]{});
        for(int i = 0,n = classNames.length ; i < n; ++i) {
            exportConstants(outFile, classNames[i],true);
        }        
    }
    
    public void exportStringConstantsFromList(String outFile, String listFile) {
        String[] classNames = (String[]) FileUtils.loadStringList(new File(listFile)).toArray(new String[]{});
        for(int i = 0,n = classNames.length ; i < n; ++i) {
            exportStringConstants(outFile, classNames[i],true);
        } 
    }
    
    /**
     * Runs `exportConstantsFromList` over seventeen list files, owb250 to owb266, in one fixed
     * directory, all into the same output, which is not cleared first.
     */
    public void exportObfuscatedConstants(String outFile) {
        String base = "d:/can/owb245/obf/owb65/";
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb250.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb251.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb252.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb253.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb254.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb255.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb256.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb257.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb258.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb259.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb260.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb261.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb262.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb263.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb264.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb265.java").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb266.java").toString());
    }
    
    public void exportAll() {
        String base = "d:/can/work/obf/thu_wf_obf/";
        String outFile = new StringBuffer().append(base).append("owb65/owb269.txt").toString();
        // Since every later write appends, deleting first is what starts the run from an empty
        // file; a missing file just makes `delete` return false.
        new File(outFile).delete();
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb23/owb270.txt").toString());
        exportConstantsFromList(outFile,new StringBuffer().append(base).append("owb23/owb271.txt").toString());
        exportStringConstantsFromList(outFile,new StringBuffer().append(base).append("owb23/owb272.txt").toString());
        exportStringConstantsFromList(outFile,new StringBuffer().append(base).append("owb23/owb273.txt").toString());
    }
    /**
     * Loads configuration from the root path before running `exportAll`, then traces "end".
     */
    public static void main(String[] args) {
        Config.load("/");
        ConstantsExporter exporter = new ConstantsExporter();
        exporter.exportAll();
        Debug.trace("end");
    }
}
