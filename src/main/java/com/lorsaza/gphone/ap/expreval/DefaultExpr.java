/*
 * Adds nothing to BaseExpr and serves as the parent that ExprEvaluator extends.
 */
package com.lorsaza.gphone.ap.expreval;

public class DefaultExpr extends BaseExpr {

}
