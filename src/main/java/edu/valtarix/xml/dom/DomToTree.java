/*
 * Parses XML with the standard JAXP DocumentBuilder and copies the element tree into TreeNode
 * objects. The public transform methods wrap their input in an InputSource and meet in the
 * package-level transform. That method parses, turns any parser failure into the
 * xml.CAN_err_parse_xml coded exception, and hands the root to toTree. toTree recurses over child
 * elements, copying attributes and deciding per element whether text becomes the node's value or,
 * with allowText set, separate text children. Configure the instance through the chained allowText
 * call before transforming.
 */
package edu.valtarix.xml.dom;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.tree.TreeNode;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads XML into a TreeNode. An element's attributes become the node's attributes and its text
 * its value. Text beside child elements is kept, as TEXT_NAME children, only when allowText is on.
 */
public class DomToTree {
    boolean allowText;

    /**
     * Each call returns a new instance with allowText off, so settings are not shared between
     * callers.
     */
    public static DomToTree getInstance() {
        return new DomToTree();
    }

    public DomToTree allowText(boolean allowText) {
        this.allowText = allowText;
        return this;
    }

    /**
     * Null for an empty document.
     */
    public TreeNode transform(String xml) {
        if (xml == null || xml.trim().length() == 0)
            return null;
        return transform(new InputSource(new StringReader(xml)), null);
    }

    public TreeNode transform(File file) {
        // An empty file gives null without parsing. Otherwise its URI serves both as the source
        // and as the system id reported in errors and stored on the root.
        if (file.length() == 0)
            return null;
        return transform(new InputSource(file.toURI().toString()), file.toURI().toString());
    }

    public TreeNode transform(InputStream is) {
        return transform(new InputSource(is), null);
    }

    TreeNode transform(InputSource source, String systemId) {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(source);
        } catch (Exception e) {
            // The system id, null for string and stream input, and the parser's message both go
            // into the exception.
            throw Exceptions.code("xml.CAN_err_parse_xml").param(systemId).param(e.getMessage());
        }
        Element root = doc.getDocumentElement();
        if (root == null)
            return null;
        TreeNode node = toTree(root);
        node.setSystemId(systemId);
        return node;
    }

    TreeNode toTree(Element element) {
        TreeNode node = TreeNode.make(element.getTagName());
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            node.setAttribute(attr.getNodeName(), attr.getNodeValue());
        }
        NodeList list = element.getChildNodes();
        boolean hasElement = false;
        // A first pass looks for element children, because the text handling below depends on it
        // for the whole element.
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
                hasElement = true;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            short type = child.getNodeType();
            if (type == Node.ELEMENT_NODE) {
                node.appendChild(toTree((Element) child));
            } else if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
                // With no element children, text and CDATA pieces are joined, so
                // <a>x<![CDATA[y]]></a> gets the value xy. In mixed content, whitespace-only text
                // is dropped and other text is kept untrimmed, but only as TEXT_NAME children when
                // allowText is on.
                if (!hasElement)
                    text.append(child.getNodeValue());
                else if (allowText && child.getNodeValue().trim().length() > 0) {
                    TreeNode textNode = TreeNode.make(TreeNode.TEXT_NAME);
                    textNode.setValue(child.getNodeValue());
                    node.appendChild(textNode);
                }
            }
        }
        // An element with no text gets no value at all rather than an empty string.
        if (!hasElement && text.length() > 0)
            node.setValue(text.toString());
        return node;
    }
}
