// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.type;

public interface ItemType {
}
