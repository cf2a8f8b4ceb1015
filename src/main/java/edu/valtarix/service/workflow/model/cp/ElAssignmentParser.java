/*
 * Turns a workflow assignment string of the form ${...} into a service call: the text is stripped,
 * checked for the ${ and } delimiters, parsed by TplC and converted with TplC.toServiceCall, while
 * text without the delimiters or that parses to nothing raises a coded exception.
 */
package edu.valtarix.service.workflow.model.cp;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.model.AssignmentParser;
import edu.valtarix.tools.cp.tpl.TplC;
import edu.valtarix.util.StringUtils;

public class ElAssignmentParser implements AssignmentParser {
    public static ElAssignmentParser INSTANCE = new ElAssignmentParser();

    public IServiceCall parse(String text, IServiceContext context) {
        text = StringUtils.strip(text);
        if (text == null) return null;
        if (text.startsWith("${") && text.endsWith("}")) {
            // The whole text, delimiters included, goes to the parser here, unlike parseList,
            // which removes them first.
            Object expression = TplC.parseExpression(text);
            if (expression == null) {
                throw Exceptions.code("wf.CAN_err_assignment_parse_no_content").param(text);
            }
            return TplC.toServiceCall(expression);
        }
        throw Exceptions.code("wf.CAN_err_assignment_not_el_expression").param(text);
    }
    public IServiceCall parseList(String text, IServiceContext context) {
        text = StringUtils.strip(text);
        if (text == null) return null;
        if (text.startsWith("${") && text.endsWith("}")) {
            // For "${a, b}" the two substrings leave "a, b", which parseExpressionList receives,
            // so the error below reports this inner text.
            text = text.substring("${".length());
            text = text.substring(0, text.length() - 1);
            Object expression = TplC.parseExpressionList(text);
            if (expression == null) {
                throw Exceptions.code("wf.CAN_err_assignment_parse_no_content").param(text);
            }
            return TplC.toServiceCall(expression);
        }
        throw Exceptions.code("wf.CAN_err_assignment_not_el_expression").param(text);
    }
}
