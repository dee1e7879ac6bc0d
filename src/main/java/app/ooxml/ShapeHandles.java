/*
 * XmlBeans element interface adding a single resetHandles operation to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeHandles extends XmlObject {
    void resetHandles();
}
