/*
 * XmlBeans element interface for a shape. Getters return child bindings, ShapePart values and a
 * z-index, and no-argument clear calls sit beside them. The id can be read and replaced, and the
 * style is exposed as a plain String.
 */
package app.ooxml;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

import shapeparts.ShapePart;

public interface ShapeObject extends XmlObject {
    /**
     * Resolved from the same type-system name as ShapeGroup and ShapeType;
     * only the type name differs.
     */
    public static final SchemaType shapeType =
            (SchemaType) XmlBeans.typeSystemForClassLoader(
                ShapeObject.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2"
            ).resolveHandle("ctshape5cb5type");

    ShapePath getAnchor();

    ShapePart getExtLst();

    void clearFlags();

    ShapeTextLock getShapeLock();

    int getZIndex();

    ShapePart getAlternateContent();

    ShapeTextPath getPath();

    void clearRect();

    void clearWrap();

    ShapeGeometry getGeometry();

    void clearShadow();

    ShapeTextBox getTextBox();

    String getId();

    String getStyle();

    void clearHandles();

    List<ShapePart> getAdjustments();

    void setId(String id);

    void clearFlip();

    void clearLockValues();
}
