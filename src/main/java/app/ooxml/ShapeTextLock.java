/*
 * XmlBeans element interface adding a single clearShadowValues operation to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeTextLock extends XmlObject {
    void clearShadowValues();
}
