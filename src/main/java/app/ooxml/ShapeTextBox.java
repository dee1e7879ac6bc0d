/*
 * XmlBeans element interface adding four no-argument clear calls to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeTextBox extends XmlObject {
    void clearLockedText();

    void clearShadow();

    void clearLock();

    void clearPositionValues();
}
