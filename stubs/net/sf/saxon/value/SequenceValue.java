// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.value;

import net.sf.saxon.expr.Expression;

public abstract class SequenceValue extends Expression {
}
