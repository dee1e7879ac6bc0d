/*
 * Stands in for the generated XmlBeans binding of a shape type's extension element that
 * app.ooxml.ShapeType returns; no member of it is called.
 */
package shapeext;

import org.apache.xmlbeans.XmlObject;

public interface ShapeExtension extends XmlObject {
}
