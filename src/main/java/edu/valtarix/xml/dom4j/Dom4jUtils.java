/*
 * Parses XML with a dom4j SAXReader and returns the root element. The file and string forms wrap
 * their input in an InputSource and call load(InputSource). That method turns any failure into the
 * xml.CAN_err_parse_xml exception, with the source's system id and the error message.
 */
package edu.valtarix.xml.dom4j;

import edu.valtarix.global.exceptions.Exceptions;

import java.io.File;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * Reads XML with dom4j and hands back its root element.
 */
public class Dom4jUtils {

    public static Element load(InputSource source) {
        try {
            Document doc = new SAXReader().read(source);
            return doc.getRootElement();
        } catch (Exception e) {
            throw Exceptions.code("xml.CAN_err_parse_xml").param(source.getSystemId()).param(e.getMessage());
        }
    }

    public static Element load(File file) {
        return load(new InputSource(file.toURI().toString()));
    }

    /**
     * Parses XML text.
     */
    public static Element load(String xml) {
        return load(new InputSource(new StringReader(xml)));
    }
}
