package edu.valtarix.tools.cp.tpl;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.java.util.GenericBean;
import edu.valtarix.model.data.StaticFunction;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A compiled expression or template part. Invoking it evaluates it against the call's variables:
 * a name is looked up in the variables, then in the variable "thisObj", where the engine puts the
 * functions it registers (wfUser, wfUserList) and the values of the registers.
 */
abstract class TplExpr implements IServiceCall, Serializable {
    private static final long serialVersionUID = 1L;

    public abstract Object invoke(Map vars, IServiceContext context);

    static Object lookup(Map vars, String name) {
        if (vars == null)
            return null;
        if (vars.containsKey(name))
            return vars.get(name);
        return property(vars.get("thisObj"), name);
    }

    static Object property(Object bean, String name) {
        if (bean == null)
            return null;
        return new GenericBean(bean, false).getPropertyValue(name);
    }

    static boolean isTrue(Object v) {
        return Coercions.toBoolean(v, false);
    }

    /**
     * A number, or a text that reads as one; else null.
     */
    static BigDecimal number(Object v) {
        if (!(v instanceof Number || v instanceof String))
            return null;
        try {
            return new BigDecimal(v.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Null equals only null. A number is compared by value with a number or a numeric text, a
     * Boolean with the boolean that the other reads as, a text with the other's text.
     */
    static boolean equal(Object a, Object b) {
        if (a == null || b == null)
            return a == b;
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = number(a), y = number(b);
            if (x != null && y != null)
                return x.compareTo(y) == 0;
        }
        if (a instanceof Boolean || b instanceof Boolean)
            return isTrue(a) == isTrue(b);
        if (a instanceof String || b instanceof String)
            return a.toString().equals(b.toString());
        return a.equals(b);
    }

    /**
     * Numbers (with numeric texts) by value, values of one Comparable class by their order, other
     * values by their text.
     */
    static int compare(Object a, Object b) {
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = number(a), y = number(b);
            if (x != null && y != null)
                return x.compareTo(y);
        }
        if (a instanceof Comparable && a.getClass().isInstance(b))
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    static class Const extends TplExpr {
        private static final long serialVersionUID = 1L;
        Object value;

        Const(Object value) {
            this.value = value;
        }

        public Object invoke(Map vars, IServiceContext context) {
            return value;
        }
    }

    /**
     * Literal text of a template.
     */
    static class Text extends Const {
        private static final long serialVersionUID = 1L;

        Text(String text) {
            super(text);
        }
    }

    /**
     * A name with its property path, as in wfRt.args.amount.
     */
    static class Path extends TplExpr {
        private static final long serialVersionUID = 1L;
        List names;

        Path(List names) {
            this.names = names;
        }

        public Object invoke(Map vars, IServiceContext context) {
            Object v = lookup(vars, (String) names.get(0));
            for (int i = 1, n = names.size(); i < n; i++)
                v = property(v, (String) names.get(i));
            return v;
        }
    }

    static class Call extends TplExpr {
        private static final long serialVersionUID = 1L;
        Path function;
        List args;

        Call(Path function, List args) {
            this.function = function;
            this.args = args;
        }

        public Object invoke(Map vars, IServiceContext context) {
            Object f = function.invoke(vars, context);
            if (!(f instanceof StaticFunction))
                throw Exceptions.code("tpl.CAN_err_not_function").param(function.names).param(f);
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++)
                values[i] = ((TplExpr) args.get(i)).invoke(vars, context);
            return ((StaticFunction) f).invoke(values);
        }
    }

    /**
     * The operators !, &&, ||, ==, !=, <, <=, >, >=. A comparison with null is false, but for
     * == and !=.
     */
    static class Op extends TplExpr {
        private static final long serialVersionUID = 1L;
        String op;
        TplExpr left, right;

        Op(String op, TplExpr left, TplExpr right) {
            this.op = op;
            this.left = left;
            this.right = right;
        }

        public Object invoke(Map vars, IServiceContext context) {
            Object a = left.invoke(vars, context);
            if (op.equals("!"))
                return Boolean.valueOf(!isTrue(a));
            if (op.equals("&&"))
                return Boolean.valueOf(isTrue(a) && isTrue(right.invoke(vars, context)));
            if (op.equals("||"))
                return Boolean.valueOf(isTrue(a) || isTrue(right.invoke(vars, context)));
            Object b = right.invoke(vars, context);
            if (op.equals("=="))
                return Boolean.valueOf(equal(a, b));
            if (op.equals("!="))
                return Boolean.valueOf(!equal(a, b));
            if (a == null || b == null)
                return Boolean.FALSE;
            int c = compare(a, b);
            if (op.equals("<"))
                return Boolean.valueOf(c < 0);
            if (op.equals("<="))
                return Boolean.valueOf(c <= 0);
            if (op.equals(">"))
                return Boolean.valueOf(c > 0);
            return Boolean.valueOf(c >= 0);
        }
    }

    /**
     * Evaluates to a List of the values of its expressions.
     */
    static class ListOf extends TplExpr {
        private static final long serialVersionUID = 1L;
        List items;

        ListOf(List items) {
            this.items = items;
        }

        public Object invoke(Map vars, IServiceContext context) {
            List values = new ArrayList(items.size());
            for (int i = 0, n = items.size(); i < n; i++)
                values.add(((TplExpr) items.get(i)).invoke(vars, context));
            return values;
        }
    }

    static class Predicate extends TplExpr {
        private static final long serialVersionUID = 1L;
        TplExpr expr;

        Predicate(TplExpr expr) {
            this.expr = expr;
        }

        public Object invoke(Map vars, IServiceContext context) {
            return Boolean.valueOf(isTrue(expr.invoke(vars, context)));
        }
    }

    /**
     * Text and expressions run in order; the value is their text joined, null giving "".
     */
    static class Block extends TplExpr {
        private static final long serialVersionUID = 1L;
        List parts;

        Block(List parts) {
            this.parts = parts;
        }

        /**
         * Null for no part, the part itself for one, so that a single expression keeps the type
         * of its value.
         */
        static TplExpr of(List parts) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                Object p = it.next();
                if (p instanceof Text && "".equals(((Text) p).value))
                    it.remove();
            }
            if (parts.isEmpty())
                return null;
            if (parts.size() == 1)
                return (TplExpr) parts.get(0);
            return new Block(parts);
        }

        public Object invoke(Map vars, IServiceContext context) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0, n = parts.size(); i < n; i++) {
                Object v = ((TplExpr) parts.get(i)).invoke(vars, context);
                if (v != null)
                    buf.append(v);
            }
            return buf.toString();
        }
    }

    /**
     * An element that is output as XML, with the expressions of its attributes and content
     * filled in.
     */
    static class Element extends TplExpr {
        private static final long serialVersionUID = 1L;
        String name;
        Map attributes = new LinkedHashMap();
        List content = new ArrayList();

        Element(String name) {
            this.name = name;
        }

        TreeNode build(Map vars, IServiceContext context) {
            TreeNode node = TreeNode.make(name);
            for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                node.setAttribute((String) e.getKey(), ((TplExpr) e.getValue()).invoke(vars, context));
            }
            boolean hasElement = false;
            for (int i = 0, n = content.size(); i < n; i++)
                hasElement |= content.get(i) instanceof Element;
            if (!hasElement) {
                if (!content.isEmpty())
                    node.setValue(new Block(content).invoke(vars, context));
                return node;
            }
            for (int i = 0, n = content.size(); i < n; i++) {
                TplExpr part = (TplExpr) content.get(i);
                if (part instanceof Element) {
                    node.appendChild(((Element) part).build(vars, context));
                    continue;
                }
                Object v = part.invoke(vars, context);
                if (v != null && v.toString().length() > 0) {
                    TreeNode text = TreeNode.make(TreeNode.TEXT_NAME);
                    text.setValue(v);
                    node.appendChild(text);
                }
            }
            return node;
        }

        public Object invoke(Map vars, IServiceContext context) {
            return build(vars, context).toXml();
        }
    }

    /**
     * Builds a new object each time it runs (loader:class with alwaysCreate).
     */
    static class Loader extends TplExpr {
        private static final long serialVersionUID = 1L;
        TreeNode node;

        Loader(TreeNode node) {
            this.node = node;
        }

        public Object invoke(Map vars, IServiceContext context) {
            return TplC.newObject(node, null);
        }
    }
}
