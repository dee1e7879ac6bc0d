/*
 * Stands in for the generated XmlBeans binding of a shape's child parts (extension list, alternate
 * content, adjustments) that app.ooxml.ShapeObject returns; no member of it is called.
 */
package shapeparts;

import org.apache.xmlbeans.XmlObject;

public interface ShapePart extends XmlObject {
}
