/*
 * XmlBeans element interface whose one added call returns its ShapeFill child.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeFillBox extends XmlObject {
    ShapeFill getFill();
}
