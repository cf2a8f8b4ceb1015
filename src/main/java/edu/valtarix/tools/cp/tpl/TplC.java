package edu.valtarix.tools.cp.tpl;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.GenericBean;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.util.validate.IValidatorSet;
import edu.valtarix.util.validate.ValidateException;
import edu.valtarix.web.tpl.WebBACType;
import edu.valtarix.xml.dom.DomToTree;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The template and expression compiler. An expression ${...} is evaluated against the variables
 * of the call (see TplParser for the language). A template node is compiled by its tag: the
 * attribute tpl:tag, else its name when that is a tag. c:div runs its body: text with its
 * expressions filled in, whose value is the value of its only expression when it has no other
 * part. loader:class builds the object that its class attribute names. Any other element is
 * output as XML. Compiled results are IServiceCalls.
 */
public class TplC {
    static final String DIV = "c:div";
    static final String LOADER = "loader:class";

    /**
     * An element with a prefixed name that is no tag is an error, not output.
     */
    boolean strictMode;
    /**
     * Text and elements to output are an error.
     */
    boolean disallowOut;
    /**
     * loader:class builds a new object on each run, else one when compiled.
     */
    boolean alwaysCreate;

    public static Object parseExpression(String text) {
        return TplParser.parseTemplate(text);
    }

    /**
     * Bare expressions separated by commas, without ${}; they evaluate to a List.
     */
    public static Object parseExpressionList(String text) {
        return TplParser.parseList(text);
    }

    public static IServiceCall toServiceCall(Object compiled) {
        return (IServiceCall) compiled;
    }

    public void setBACType(WebBACType type) {
        strictMode = type.isStrictMode();
        disallowOut = type.isDisallowOut();
        alwaysCreate = type.isAlwaysCreate();
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public boolean isDisallowOut() {
        return disallowOut;
    }

    public void setDisallowOut(boolean disallowOut) {
        this.disallowOut = disallowOut;
    }

    /**
     * The node's text as a boolean expression, bare or in ${}; null when the node has no text.
     */
    public Object compilePredicateNode(TreeNode node, IServiceContext context) {
        String text = node.stripedStringValue();
        if (text == null)
            return null;
        return new TplExpr.Predicate(text.indexOf("${") >= 0 ? TplParser.parseTemplate(text)
                : TplParser.parseBare(text));
    }

    /**
     * The node compiled by its tag; null when it has nothing to run.
     */
    public Object compileNode(TreeNode node, IServiceContext context) {
        return compilePart(node);
    }

    /**
     * The content of the node, text with its expressions filled in; null when it is empty. The
     * args are not used.
     */
    public Object compileBody(TreeNode node, Map args, IServiceContext context) {
        List parts = new ArrayList();
        int n = node.getChildCount();
        if (n == 0 && node.stringValue() != null)
            addText(parts, node.stringValue().trim(), node);
        for (int i = 0; i < n; i++) {
            TreeNode child = node.child(i);
            if (!child.getName().equals(TreeNode.TEXT_NAME)) {
                addPart(parts, compilePart(child));
                continue;
            }
            String text = child.stringValue();
            if (i == 0)
                text = text.stripLeading();
            if (i == n - 1)
                text = text.stripTrailing();
            addText(parts, text, node);
        }
        return TplExpr.Block.of(parts);
    }

    static void addPart(List parts, TplExpr part) {
        if (part != null)
            parts.add(part);
    }

    void addText(List parts, String text, TreeNode node) {
        TplExpr e = TplParser.parseTemplate(text);
        if (e == null)
            return;
        List list = e instanceof TplExpr.Block ? ((TplExpr.Block) e).parts : Collections.singletonList(e);
        for (int i = 0, n = list.size(); i < n; i++) {
            Object p = list.get(i);
            if (disallowOut && p instanceof TplExpr.Text && ((TplExpr.Text) p).value.toString().trim().length() > 0)
                throw Exceptions.code("tpl.CAN_err_out_not_allowed").param(text).param(node);
            parts.add(p);
        }
    }

    TplExpr compilePart(TreeNode node) {
        String tag = node.attribute("tpl:tag").stripedStringValue();
        if (tag == null && (node.getName().equals(DIV) || node.getName().equals(LOADER)))
            tag = node.getName();
        if (DIV.equals(tag))
            return (TplExpr) compileBody(node, null, null);
        if (LOADER.equals(tag))
            return alwaysCreate ? new TplExpr.Loader(node) : new TplExpr.Const(newObject(node, null));
        if (tag != null || strictMode && node.getName().indexOf(':') > 0)
            throw Exceptions.code("tpl.CAN_err_unknown_tag").param(tag == null ? node.getName() : tag).param(node);
        if (disallowOut)
            throw Exceptions.code("tpl.CAN_err_out_not_allowed").param(node);
        TplExpr.Element e = new TplExpr.Element(node.getName());
        for (Iterator it = node.getAttributes().entrySet().iterator(); it.hasNext();) {
            Map.Entry a = (Map.Entry) it.next();
            TplExpr v = TplParser.parseTemplate(String.valueOf(a.getValue()));
            e.attributes.put(a.getKey(), v == null ? new TplExpr.Text("") : v);
        }
        if (!node.hasChild() && node.stringValue() != null)
            addText(e.content, node.stringValue(), node);
        for (int i = 0, n = node.getChildCount(); i < n; i++) {
            TreeNode child = node.child(i);
            if (child.getName().equals(TreeNode.TEXT_NAME))
                addText(e.content, child.stringValue(), node);
            else
                addPart(e.content, compilePart(child));
        }
        return e;
    }

    /**
     * Builds the object that the node's class attribute names, with each other attribute (but
     * those with a prefix, as tpl:tag) and the text of each child element set as a property.
     */
    public Object loadObject(TreeNode node, Class type, IServiceContext context) {
        return newObject(node, type);
    }

    static Object newObject(TreeNode node, Class type) {
        String className = node.attribute("class").stripedStringValue();
        if (className == null)
            throw Exceptions.code("tpl.CAN_err_no_class_attr").param(node);
        Object o = GenericBean.instantiate(className);
        if (type != null && !type.isInstance(o))
            throw Exceptions.code("tpl.CAN_err_object_not_of_type").param(className).param(type.getName());
        GenericBean bean = new GenericBean(o);
        for (Iterator it = node.getAttributes().entrySet().iterator(); it.hasNext();) {
            Map.Entry a = (Map.Entry) it.next();
            String name = (String) a.getKey();
            if (!name.equals("class") && name.indexOf(':') < 0)
                bean.setPropertyValue(name, a.getValue());
        }
        for (int i = 0, n = node.getChildCount(); i < n; i++) {
            TreeNode child = node.child(i);
            if (!child.getName().equals(TreeNode.TEXT_NAME))
                bean.setPropertyValue(child.getName(), child.stripedStringValue());
        }
        return o;
    }

    /**
     * Each child of the node lists an input by its name attribute. An input is required unless
     * required="false", and must pass the test expression that it may give. Null for no node.
     */
    public IValidatorSet compileValidatorSet(TreeNode node, IServiceContext context) {
        if (node == null)
            return null;
        Validators set = new Validators();
        for (int i = 0, n = node.getChildCount(); i < n; i++) {
            TreeNode child = node.child(i);
            String name = child.attribute("name").stripedStringValue();
            if (name == null)
                throw Exceptions.code("tpl.CAN_err_input_no_name").param(child);
            set.names.add(name);
            set.required.add(Boolean.valueOf(child.attribute("required").booleanValue(true)));
            TreeNode test = TreeNode.make("test");
            test.setValue(child.getAttribute("test"));
            set.tests.add(compilePredicateNode(test, context));
        }
        return set;
    }

    static class Validators implements IValidatorSet, Serializable {
        private static final long serialVersionUID = 1L;
        List names = new ArrayList(), required = new ArrayList(), tests = new ArrayList();

        public int size() {
            return names.size();
        }

        public void validate(String name, Map args) {
            for (int i = 0, n = names.size(); i < n; i++) {
                String input = (String) names.get(i);
                Object v = TplExpr.lookup(args, input);
                if (v == null || v.toString().trim().length() == 0) {
                    if (((Boolean) required.get(i)).booleanValue())
                        throw new ValidateException("tpl.CAN_err_input_required").param(name).param(input);
                    continue;
                }
                TplExpr test = (TplExpr) tests.get(i);
                if (test != null && !TplExpr.isTrue(test.invoke(args, null)))
                    throw new ValidateException("tpl.CAN_err_input_invalid").param(name).param(input).param(v);
            }
        }
    }

    public void run(TreeNode node, IServiceContext context) {
        run(node, null, context);
    }

    /**
     * Runs the node as compileNode compiles it. What it gives is written to the Writer that the
     * args hold as "$out", if any.
     */
    public void run(TreeNode node, Map args, IServiceContext context) {
        TplExpr e = compilePart(node);
        if (e == null)
            return;
        if (args == null)
            args = new HashMap();
        Object v = e.invoke(args, context);
        Object out = args.get("$out");
        if (v == null || !(out instanceof Writer))
            return;
        try {
            ((Writer) out).write(v.toString());
        } catch (IOException ex) {
            throw Exceptions.source(ex);
        }
    }

    /**
     * Runs the template file at the path under the root folder; does nothing when there is none.
     */
    public void tryRun(String path, Map args, IServiceContext context) {
        File file = new File(BaseConfig.getRootPath() + (path.startsWith("/") ? path.substring(1) : path));
        if (!file.isFile())
            return;
        TreeNode node = DomToTree.getInstance().allowText(true).transform(file);
        if (node != null)
            run(node, args, context);
    }
}
