// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.expr;

public class ExpressionTool {

    public static String indent(int level) {
        return new String(new char[level * 2]).replace('\0', ' ');
    }
}
