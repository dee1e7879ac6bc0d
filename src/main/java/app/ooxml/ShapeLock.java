/*
 * XmlBeans element interface adding a single clearDataMode operation to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeLock extends XmlObject {
    void clearDataMode();
}
