/*
 * XmlBeans element interface whose one added call returns its ShapeHandles child.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeCallout extends XmlObject {
    ShapeHandles getHandles();
}
