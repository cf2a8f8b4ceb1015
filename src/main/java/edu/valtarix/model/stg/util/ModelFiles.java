/*
 * Saves an object to a file and loads it back, choosing the format by type: tree nodes as their
 * own XML, anything else through java.beans XMLEncoder. load reads the file as an XML tree first
 * and hands it to XMLDecoder only when the root is a java element whose class attribute names
 * XMLDecoder, which is the header XMLEncoder writes.
 */
package edu.valtarix.model.stg.util;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.io.IoUtils;
import edu.valtarix.java.var.spi.VarValue;
import edu.valtarix.model.tree.IXObject;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.util.FileUtils;
import edu.valtarix.xml.dom.DomToTree;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelFiles {
	static String JAVA_ELEMENT = "java";

	static String CLASS_ATTRIBUTE = "class";

	public static void saveTo(File f, Object o) {
		File parent = f.getParentFile();
		if (parent != null)
			parent.mkdirs();
		// A null object deletes the file, so saving null clears a stored value.
		if (o == null)
			f.delete();
		else {
			if (o instanceof TreeNode || o instanceof IXObject) {
				FileUtils.save(f, TreeNode.toNode(o).toXml(), false);
			}
			else {
				OutputStream os = null;
				try {
					os = new FileOutputStream(f);
					XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(os));
					encoder.writeObject(o);
					encoder.close();
				}
				catch (Exception e) {
					// Removes the partly written file before rethrowing.
					f.delete();
					throw Exceptions.source(e);
				}
				finally {
					IoUtils.safeClose(os);
				}
			}
		}
	}

	public static Object load(File f) {
		InputStream is = null;
		try {
			if (!f.isFile())
				return null;
			// XML file
			TreeNode node = DomToTree.getInstance().allowText(true).transform(f);
			// VAR_NULL sets a file that yields no tree apart from a missing file, which returns
			// null.
			if (node == null)
				return VarValue.VAR_NULL;
			// plain XML tree
			if (!node.getName().equals(JAVA_ELEMENT))
				return node;
			// not XMLEncoder data
			if (!XMLDecoder.class.getName().equals(node.getAttribute(CLASS_ATTRIBUTE)))
				return node;
			is = new BufferedInputStream(new FileInputStream(f));
			XMLDecoder decoder = new XMLDecoder(is);
			return decoder.readObject();
		}
		catch (Exception e) {
			// Any read or parse failure is traced and reported as null, the same as a missing
			// file.
			Debug.trace(e);
			return null;
		}
		finally {
			IoUtils.safeClose(is);
		}
	}

}
