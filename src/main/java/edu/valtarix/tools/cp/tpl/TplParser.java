/*
 * Turns expression source into TplExpr trees by recursive descent. expression calls and, which
 * calls equality, then relation, then unary, so each level binds tighter than the one that calls
 * it, and binary operators group from the left. All parse state is the text and the cursor pos,
 * which each step advances. match skips whitespace before testing a token, so callers never skip
 * space themselves. parseTemplate, parseBare and parseList are the entry points, and any syntax
 * error is thrown from error() with the text and the cursor position where parsing stopped.
 */
package edu.valtarix.tools.cp.tpl;

import edu.valtarix.global.exceptions.Exceptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the expression language, from the lowest precedence to the highest:
 * <pre>
 *   expr     := and ('||' and)*
 *   and      := equality ('&&' equality)*
 *   equality := relation (('==' | '!=') relation)*
 *   relation := unary (('<' | '<=' | '>' | '>=') unary)*
 *   unary    := '!' unary | '(' expr ')' | 'text' | "text" | number | true | false | null
 *             | name ('.' name)* ['(' [expr (',' expr)*] ')']
 * </pre>
 * A template is text in which each ${expr} is filled in.
 */
class TplParser {
    /**
     * The two-character operators must come first because they are tried in order. If "<" were
     * tried first, "a <= b" would match "<" and then fail when unary meets "=".
     */
    static final String[] RELATIONS = { "<=", ">=", "<", ">" };

    String text;
    /**
     * Index of the next character to read; match, name, string and number each move it past what
     * they consumed.
     */
    int pos;

    TplParser(String text) {
        this.text = text;
    }

    /**
     * Null for null or empty text; the expression itself for text that is one ${expr}; else the
     * text with its expressions filled in.
     */
    static TplExpr parseTemplate(String text) {
        if (text == null)
            return null;
        List parts = new ArrayList();
        int i = 0;
        // Each pass finds the next "${" at or after i, the end of the previous expression. A "${"
        // inside a quoted string of an expression is consumed by that expression rather than
        // starting a new one.
        for (int start = text.indexOf("${"); start >= 0; start = text.indexOf("${", i)) {
            parts.add(new TplExpr.Text(text.substring(i, start)));
            // A fresh parser over the whole template starts just after "${", so error positions
            // count from the start of the template.
            TplParser p = new TplParser(text);
            p.pos = start + 2;
            parts.add(p.expression());
            // The expression must be closed by "}", with spaces allowed before it; "${a" or "${a
            // b}" throws at the position reached.
            p.expect("}");
            i = p.pos;
        }
        // The tail after the last expression is always added, so parts begin and end with text and
        // alternate with expressions. For example, "${a}" gives an empty text, a, and an empty
        // text.
        parts.add(new TplExpr.Text(text.substring(i)));
        return TplExpr.Block.of(parts);
    }

    /**
     * A bare expression, without ${}.
     */
    static TplExpr parseBare(String text) {
        TplParser p = new TplParser(text);
        TplExpr e = p.expression();
        // Anything but whitespace after the expression is an error, so "a b" fails at b instead of
        // returning a. For example, "a =" fails at 2: equality tries "==" and "!=" there, neither
        // matches, and the stray "=" remains.
        p.expectEnd();
        return e;
    }

    /**
     * Bare expressions separated by commas; null for blank text.
     */
    static TplExpr parseList(String text) {
        if (text == null || text.trim().length() == 0)
            return null;
        TplParser p = new TplParser(text);
        List items = new ArrayList();
        do {
            items.add(p.expression());
        } while (p.match(","));
        p.expectEnd();
        return new TplExpr.ListOf(items);
    }

    /**
     * Built but not thrown, so callers write throw error(). The position is the cursor at the
     * moment of failure.
     */
    RuntimeException error() {
        return Exceptions.code("tpl.CAN_err_bad_expression").param(text).param(Integer.valueOf(pos));
    }

    void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    /**
     * On a miss, pos stays after the skipped whitespace, which lets unary read the next
     * significant character directly.
     */
    boolean match(String token) {
        skipSpace();
        if (!text.startsWith(token, pos))
            return false;
        pos += token.length();
        return true;
    }

    void expect(String token) {
        if (!match(token))
            throw error();
    }

    void expectEnd() {
        skipSpace();
        if (pos < text.length())
            throw error();
    }

    TplExpr expression() {
        TplExpr e = and();
        // Each "||" wraps what was built so far as the left side, so "a || b || c" becomes ((a ||
        // b) || c).
        while (match("||"))
            e = new TplExpr.Op("||", e, and());
        return e;
    }

    TplExpr and() {
        TplExpr e = equality();
        while (match("&&"))
            e = new TplExpr.Op("&&", e, equality());
        return e;
    }

    TplExpr equality() {
        TplExpr e = relation();
        // Loops until neither operator follows, so "a == b != c" becomes ((a == b) != c).
        while (true) {
            if (match("=="))
                e = new TplExpr.Op("==", e, relation());
            else if (match("!="))
                e = new TplExpr.Op("!=", e, relation());
            else
                return e;
        }
    }

    TplExpr relation() {
        TplExpr e = unary();
        // The labelled continue restarts the scan over RELATIONS after each operator, so "a < b <
        // c" groups from the left. The loop ends only when no relation follows.
        outer: while (true) {
            for (int i = 0; i < RELATIONS.length; i++) {
                if (match(RELATIONS[i])) {
                    e = new TplExpr.Op(RELATIONS[i], e, unary());
                    continue outer;
                }
            }
            return e;
        }
    }

    TplExpr unary() {
        // Prefix "!" applies to the whole unary after it, so "!!a" nests twice; the Op's right
        // side is null.
        if (match("!"))
            return new TplExpr.Op("!", unary(), null);
        // Parentheses restart at the lowest precedence, which is how "(a || b) && c" overrides the
        // default grouping.
        if (match("(")) {
            TplExpr e = expression();
            expect(")");
            return e;
        }
        // The failed match calls above have already skipped whitespace, so pos is on the next
        // significant character here. Reaching the end of the text instead is an error.
        if (pos >= text.length())
            throw error();
        char c = text.charAt(pos);
        if (c == '\'' || c == '"')
            return new TplExpr.Const(string(c));
        // Only a digit starts a number; there is no minus sign, so "-1" reaches name() and fails.
        if (Character.isDigit(c))
            return new TplExpr.Const(number());
        String name = name();
        // Keywords are recognised only as whole names, so "trueFlag" is read as a path.
        if (name.equals("true") || name.equals("false"))
            return new TplExpr.Const(Boolean.valueOf(name));
        if (name.equals("null"))
            return new TplExpr.Const(null);
        List names = new ArrayList();
        names.add(name);
        while (match("."))
            names.add(name());
        TplExpr.Path path = new TplExpr.Path(names);
        // A "(" after a path makes it a call. ")" is tried before any argument, so "f()" gives a
        // call with an empty argument list.
        if (!match("("))
            return path;
        List args = new ArrayList();
        if (!match(")")) {
            do {
                args.add(expression());
            } while (match(","));
            expect(")");
        }
        return new TplExpr.Call(path, args);
    }

    String name() {
        skipSpace();
        int start = pos;
        // Identifier characters follow Java's rules: "_" and "$" may start a name, and digits may
        // follow the first character.
        if (pos < text.length() && Character.isJavaIdentifierStart(text.charAt(pos))) {
            while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos)))
                pos++;
        }
        // Nothing read means the cursor is on a character no rule accepts, such as "-", "+" or a
        // stray ".".
        if (pos == start)
            throw error();
        return text.substring(start, pos);
    }

    /**
     * A quoted text, in which a backslash takes the next character as it is.
     */
    String string(char quote) {
        StringBuffer buf = new StringBuffer();
        // The loop first steps over the opening quote at pos, and the closing quote moves pos past
        // itself. For example, the text 'a\'b' yields a'b.
        for (pos++; pos < text.length(); pos++) {
            char c = text.charAt(pos);
            if (c == quote) {
                pos++;
                return buf.toString();
            }
            // A backslash as the last character is kept as itself; the loop then runs out and the
            // string counts as unterminated.
            if (c == '\\' && pos + 1 < text.length())
                c = text.charAt(++pos);
            buf.append(c);
        }
        // Reached when no closing quote is found, with pos at the end of the text.
        throw error();
    }

    /**
     * A Long, or a BigDecimal when it has a fraction.
     */
    Object number() {
        int start = pos;
        // Digits and dots are taken greedily, so "1.2.3" is read whole and then rejected by
        // BigDecimal.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
            pos++;
        String s = text.substring(start, pos);
        try {
            // Any dot gives a BigDecimal: "2.50" keeps its scale and "1." is read as 1. Without a
            // dot, "7" becomes Long 7.
            if (s.indexOf('.') >= 0)
                return new BigDecimal(s);
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            // A digit run too large for a Long, such as twenty nines, also lands here. pos goes
            // back so the error points at the start of the number.
            pos = start;
            throw error();
        }
    }
}
