/*
 * XmlBeans element interface adding five no-argument clear calls to XmlObject.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface ShapeGeometry extends XmlObject {
    void clearAdjustments();

    void clearBounds();

    void clearEffects();

    void clearPosition();

    void clearFormulas();
}
