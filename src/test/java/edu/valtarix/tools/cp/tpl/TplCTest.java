/*
 * Checks the template compiler TplC through small XML fragments and expression strings: each
 * fragment is parsed into a tree, compiled into an object that TplC.toServiceCall wraps, then
 * invoked with a map of variables. The helpers build those maps and trees, and assertCode matches
 * the code of the coded exception an action raises. The tests cover predicates, function calls,
 * view bodies, operator rules, bad syntax, blocks, object loading and validators.
 */
package edu.valtarix.tools.cp.tpl;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.data.StaticFunction;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.util.validate.IValidatorSet;
import edu.valtarix.util.validate.ValidateException;
import edu.valtarix.xml.dom.DomToTree;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class TplCTest extends TestCase {

    /**
     * Reads the arguments as name, value pairs, so vars("a", 1, "b", 2) maps a to 1 and b to 2; an
     * odd count throws on the last name.
     */
    static Map vars(Object... nameValues) {
        Map vars = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2)
            vars.put(nameValues[i], nameValues[i + 1]);
        return vars;
    }

    static TreeNode xml(String text) {
        return DomToTree.getInstance().allowText(true).transform(text);
    }

    /**
     * Parses the text as one expression and invokes it with the variables; the second argument is
     * left null throughout.
     */
    static Object eval(String text, Map vars) {
        return TplC.toServiceCall(TplC.parseExpression(text)).invoke(vars, null);
    }

    /**
     * Passes only when the action throws a CodedException with the given code; if the action
     * returns, the AssertionFailedError from fail is not caught here and fails the test.
     */
    static void assertCode(String code, Runnable r) {
        try {
            r.run();
            fail("no error " + code);
        } catch (Exceptions.CodedException e) {
            assertEquals(code, e.getCode());
        }
    }

    public void testConditionOfADefinition() {
        // The XML entities decode to >= and &&, so the predicate is amount >= 100 && dept ==
        // 'sales'.
        TreeNode node = xml("<conditions>${amount &gt;= 100 &amp;&amp; dept == 'sales'}</conditions>");
        IServiceCall call = TplC.toServiceCall(new TplC().compilePredicateNode(node, null));
        assertEquals(Boolean.TRUE, call.invoke(vars("amount", 150, "dept", "sales"), null));
        assertEquals(Boolean.FALSE, call.invoke(vars("amount", 99, "dept", "sales"), null));
        // state machines write the predicate bare
        call = TplC.toServiceCall(new TplC().compilePredicateNode(xml("<conditions> a=='aValue' </conditions>"), null));
        assertEquals(Boolean.TRUE, call.invoke(vars("a", "aValue"), null));
        // An empty element compiles to null rather than to a call.
        assertNull(new TplC().compilePredicateNode(xml("<conditions/>"), null));
    }

    public void testAssignmentCallsTheFunctionsTheEngineRegisters() {
        StaticFunction user = new StaticFunction() {
            public Object invoke(Object[] args) {
                return "user" + Arrays.asList(args);
            }
        };
        // wfUser is found as a member of the thisObj map, not as a top-level variable.
        Map vars = vars("thisObj", vars("wfUser", user), "applicant", "u7");
        // The function gets its arguments in order, so "user" plus the list [u7, Boss] gives
        // "user[u7, Boss]".
        assertEquals("user[u7, Boss]", eval("${wfUser(applicant, 'Boss')}", vars));
        Object list = TplC.toServiceCall(TplC.parseExpressionList("wfUser('a'), wfUser(applicant)")).invoke(vars, null);
        assertEquals(Arrays.asList("user[a]", "user[u7]"), list);
        // applicant holds a string, so calling it raises the not-function code.
        assertCode("tpl.CAN_err_not_function", () -> eval("${applicant(1)}", vars));
    }

    public void testViewBody() {
        TreeNode content = xml("<content>\n Hello ${user.name}, <b class='n'>${count}</b> ${items.empty}\n</content>");
        Object body = new TplC().compileBody(content, null, null);
        Map vars = vars("user", vars("name", "Bob"), "count", 3, "items", new ArrayList());
        // Surrounding whitespace is dropped, the attribute comes out in double quotes, and
        // items.empty is true for the empty list.
        assertEquals("Hello Bob, <b class=\"n\">3</b> true", TplC.toServiceCall(body).invoke(vars, null));
    }

    /**
     * Precedence, comparisons of strings and numbers, and a missing variable, which reads as null.
     */
    public void testExpressionRules() {
        // && binds tighter than ||: true || (false && false) gives true, while the bracketed form
        // on the next line gives false.
        assertEquals(Boolean.TRUE, eval("${true || false && false}", null));
        assertEquals(Boolean.FALSE, eval("${(true || false) && false}", null));
        assertEquals(Boolean.FALSE, eval("${!true || false}", null));
        // Comparisons bind tighter than ==: (1 < 2) == (3 > 2) is true == true.
        assertEquals(Boolean.TRUE, eval("${1 < 2 == 3 > 2}", null));

        Map vars = vars("n", 10, "flag", Boolean.TRUE, "thisObj", vars("x", "fromThis"));
        // The number 10 equals the string '10' and the number 10.0.
        assertEquals(Boolean.TRUE, eval("${n == '10' && n == 10.0 && n > 9 && n <= 10}", vars));
        // Two strings compare as text, so '10' < '9' holds.
        assertEquals(Boolean.TRUE, eval("${'10' < '9' && 'abc' != 'abd' && \"b\" >= 'a'}", vars));
        assertEquals(Boolean.TRUE, eval("${flag == 'true' && n != 'x'}", vars));

        assertNull(eval("${missing}", vars));
        assertNull(eval("${missing.name}", vars));
        // A null operand makes both > 1 and < 1 false.
        assertEquals(Boolean.TRUE, eval("${missing == null && !(missing > 1) && !(missing < 1)}", vars));
        // x is absent from the variables and is found in the thisObj map.
        assertEquals("fromThis", eval("${x}", vars));
        assertNull(TplC.parseExpression(null));
    }

    public void testBadExpressionGivesItsCode() {
        // A dangling operator, an unclosed ${, an unclosed quote, a single &, an empty ${} and a
        // trailing comma in an argument list.
        String[] bad = { "${a ==}", "${a", "${'open}", "${a & b}", "${}", "${f(1,)}" };
        for (int i = 0; i < bad.length; i++) {
            String text = bad[i];
            assertCode("tpl.CAN_err_bad_expression", () -> TplC.parseExpression(text));
        }
        // Two names with no operator between them are rejected the same way.
        assertCode("tpl.CAN_err_bad_expression", () -> new TplC().compilePredicateNode(xml("<c>a b</c>"), null));
    }

    public void testBodiesAndBlocks() {
        TplC cp = new TplC();
        // a single expression keeps its value's type; an empty body is nothing
        assertEquals(7L, TplC.toServiceCall(cp.compileBody(xml("<source> ${7} </source>"), null, null)).invoke(null, null));
        assertNull(cp.compileBody(xml("<source> </source>"), null, null));
        // a function block runs its expressions in order
        TreeNode block = xml("<post-functions tpl:tag='c:div'>${f('a')} ${f('b')}</post-functions>");
        final StringBuffer ran = new StringBuffer();
        StaticFunction f = new StaticFunction() {
            public Object invoke(Object[] args) {
                return ran.append(args[0]);
            }
        };
        // The block compiles to one call that runs f('a') and then f('b'), so ran reads "ab".
        TplC.toServiceCall(cp.compileNode(block, null)).invoke(vars("f", f), null);
        assertEquals("ab", ran.toString());
        cp.setDisallowOut(true);
        // With output disallowed, a body made only of one expression still compiles and returns
        // its value.
        assertEquals("lit", TplC.toServiceCall(cp.compileNode(xml("<x tpl:tag='c:div'> ${'lit'} </x>"), null)).invoke(null, null));
        // Text beside the expression is output, so compiling fails with the out-not-allowed code.
        assertCode("tpl.CAN_err_out_not_allowed", () -> cp.compileNode(xml("<x tpl:tag='c:div'>text ${a}</x>"), null));
        assertCode("tpl.CAN_err_unknown_tag", () -> cp.compileNode(xml("<x tpl:tag='c:nothing'/>"), null));
        // run writes what an element gives to $out
        cp.setDisallowOut(false);
        StringWriter out = new StringWriter();
        // The value of name is the Java string B&amp;, so writing it escapes its & once more.
        cp.run(xml("<a x='${n}'><b>${name}</b><c tpl:tag='c:div'>${n}</c></a>"), vars("$out", out, "n", 1, "name", "B&amp;"), null);
        // The element tagged c:div writes only its content, 1, without its own tags.
        assertEquals("<a x=\"1\"><b>B&amp;amp;</b>1</a>", out.toString());
    }

    public void testLoadObject() {
        // The class attribute names the type to build, and the time child sets its time to 5.
        TreeNode node = xml("<x class='java.util.Date' tpl:tag='loader:class'><time>5</time></x>");
        assertEquals(new Date(5), new TplC().loadObject(node, Date.class, null));
        // The loaded Date is not a Map, so the type check fails with its code.
        assertCode("tpl.CAN_err_object_not_of_type", () -> new TplC().loadObject(node, Map.class, null));
    }

    public void testValidatorSet() {
        IValidatorSet set = new TplC().compileValidatorSet(
                xml("<validators><input name='amount' test='${amount &gt; 0}'/><input name='note' required='false'/></validators>"), null);
        assertEquals(2, set.size());
        set.validate("default", vars("amount", 5));
        try {
            set.validate("default", vars("amount", -1));
            fail();
        } catch (ValidateException e) {
            assertEquals("tpl.CAN_err_input_invalid", e.getCode());
        }
        try {
            // The values hold note but no amount, and validation fails with the input-required
            // code.
            set.validate("default", vars("note", "x"));
            fail();
        } catch (ValidateException e) {
            assertEquals("tpl.CAN_err_input_required", e.getCode());
        }
    }
}
