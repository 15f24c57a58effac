/*
 * Holds the formatting of one table cell: margins, anchoring, text direction and horizontal
 * overflow as attributes, plus border lines as TableLineProperties children located by element
 * name (lnL, lnR, lnT, lnB and two diagonals). As a TextLayoutProperties it answers layout queries
 * from the cell's text document, and TableCell.setTextBody installs it as that document's format.
 * Each border setter removes every child with its name before appending, so a side holds at most
 * one line when set through these setters; each getter returns the first match or null. Fill
 * information is kept apart in a lazily created TableFillContext, which clone shares rather than
 * copies.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextHorzOverflowType;
import com.tf.show.doc.text.TextLayoutProperties;

import java.util.ArrayList;
import java.util.Iterator;

public class TableCellProperties extends TableElement implements
        TextLayoutProperties {
    @ElementInfo("com.tf.show.doc.table.type.STTextVerticalType")
    private static final String TextDirection = "vert";
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String LeftMargin = "marL";
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String RightMargin = "marR";
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String TopMargin = "marT";
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String BottomMargin = "marB";
    @ElementInfo("com.tf.show.doc.table.type.STTextAnchoringType")
    private static final String Anchor = "anchor";
    @ElementInfo("java.lang.Boolean")
    private static final String AnchorCenter = "anchorCtr";
    @ElementInfo("com.tf.show.doc.table.type.STTextHorzOverflowType")
    private static final String HorizontalOverflow = "horzOverflow";
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String LeftBorderLineProperties = "lnL";
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String RightBorderLineProperties = "lnR";
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String TopBorderLineProperties = "lnT";
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String BottomBorderLineProperties = "lnB";
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String TopLefttoBottomRightBorderLineProperties = "lnTlToBr";
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String BottomLefttoTopRightBorderLineProperties = "lnBlToTr";

    /**
     * Kept outside the attribute map and children, so XML output does not include it; it is
     * created on the first getFillContext call.
     */
    private TableFillContext fillContext;

    public TableCellProperties(String name) {
        super(name);
    }

    /**
     * Copies the attributes into a new map, guarded by hasAttributes because
     * getAttributesKeyIterator throws when no map exists. The child elements and the fill context
     * are the same objects as in this instance, so editing a border line or the fill through the
     * copy also changes the original. Replacing a border through a setter on the copy leaves the
     * original unchanged.
     */
    @Override
    public Object clone() {
        TableCellProperties copyTableCellProperties = new TableCellProperties(
                getName());
        if (hasAttributes()) {
            Iterator<String> iterator = getAttributesKeyIterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                copyTableCellProperties.setAttribute(key, getAttribute(key));
            }
        }
        ArrayList<TableElement> childrenList = getChildren();
        copyTableCellProperties.getChildren().addAll(childrenList);
        copyTableCellProperties.setFillContext(this.fillContext);
        return copyTableCellProperties;
    }

    /**
     * Always false, whatever attributes are stored.
     */
    public boolean fitToShape() {
        return false;
    }

    @Override
    public int getAnchor() {
        Object anchor = getAttribute(Anchor);
        return anchor != null ? (Integer) anchor : 0;
    }

    /**
     * False when anchorCtr is unset.
     */
    public Boolean getAnchorCenter() {
        Object anchorCenter = getAttribute(AnchorCenter);
        return anchorCenter != null ? (Boolean) anchorCenter : false;
    }

    /**
     * Always 0, independent of stored attributes.
     */
    public int getAutofit() {
        return 0;
    }

    /**
     * Looks up children by the name lnB rather than by class, and returns the first one, or null
     * when no bottom border is set.
     */
    public TableLineProperties getBottomBorderLineProperties() {
        ArrayList<TableElement> childrenList = getChildren(BottomBorderLineProperties);
        return !childrenList.isEmpty() ? (TableLineProperties) childrenList
                .get(0) : null;
    }

    public TableLineProperties getBottomLefttoTopRightBorderLineProperties() {
        ArrayList<TableElement> childrenList = getChildren(BottomLefttoTopRightBorderLineProperties);
        return !childrenList.isEmpty() ? (TableLineProperties) childrenList
                .get(0) : null;
    }

    /**
     * Unlike the anchor and direction getters, margins have no default: null means the attribute
     * is unset or was stored as null.
     */
    public STCoordinate getBottomMargin() {
        Object bottomMargin = getAttribute(BottomMargin);
        if (bottomMargin != null) {
            return (STCoordinate) bottomMargin;
        }
        return null;
    }

    /**
     * Creates the context on first access and keeps it, so the result is never null and repeated
     * calls return the same instance.
     */
    public TableFillContext getFillContext() {
        if (fillContext == null) {
            this.fillContext = new TableFillContext();
        }
        return fillContext;
    }

    public STTextHorzOverflowType getHorizontalOverflow() {
        Object horzOverflow = getAttribute(HorizontalOverflow);
        if (horzOverflow != null) {
            return (STTextHorzOverflowType) horzOverflow;
        }
        return null;
    }

    public TableLineProperties getLeftBorderLineProperties() {
        ArrayList<TableElement> childrenList = getChildren(LeftBorderLineProperties);
        return !childrenList.isEmpty() ? (TableLineProperties) childrenList
                .get(0) : null;
    }

    public STCoordinate getLeftMargin() {
        Object leftMargin = getAttribute(LeftMargin);
        if (leftMargin != null) {
            return (STCoordinate) leftMargin;
        }
        return null;
    }

    public TableLineProperties getRightBorderLineProperties() {
        ArrayList<TableElement> childrenList = getChildren(RightBorderLineProperties);
        return !childrenList.isEmpty() ? (TableLineProperties) childrenList
                .get(0) : null;
    }

    public STCoordinate getRightMargin() {
        Object rightMargin = getAttribute(RightMargin);
        if (rightMargin != null) {
            return (STCoordinate) rightMargin;
        }
        return null;
    }

    /**
     * Returns the vert value stored by setTextDirection, or 0 when it is unset.
     */
    public int getTextDirection() {
        Object direction = getAttribute(TextDirection);
        return direction != null ? (Integer) direction : 0;
    }

    /**
     * For layout, text flow is the cell's text direction.
     */
    @Override
    public int getTextFlow() {
        return getTextDirection();
    }

    public TableLineProperties getTopBorderLineProperties() {
        ArrayList<TableElement> childrenList = getChildren(TopBorderLineProperties);
        return !childrenList.isEmpty() ? (TableLineProperties) childrenList
                .get(0) : null;
    }

    public TableLineProperties getTopLefttoBottomRightBorderLineProperties() {
        ArrayList<TableElement> childrenList = getChildren(TopLefttoBottomRightBorderLineProperties);
        return !childrenList.isEmpty() ? (TableLineProperties) childrenList
                .get(0) : null;
    }

    public STCoordinate getTopMargin() {
        Object topMargin = getAttribute(TopMargin);
        if (topMargin != null) {
            return (STCoordinate) topMargin;
        }
        return null;
    }

    /**
     * Always 0, independent of stored attributes.
     */
    @Override
    public int getWrapMode() {
        return 0;
    }

    /**
     * Stores the value boxed as an Integer, which getAnchor casts back.
     */
    public void setAnchor(int anchoringTypes) {
        setAttribute(Anchor, anchoringTypes);
    }

    public void setAnchorCenter(Boolean anchorCenter) {
        setAttribute(AnchorCenter, anchorCenter);
    }

    /**
     * Removes every existing lnB child and then appends the new one, so repeated calls keep a
     * single bottom border; passing null just clears it. The loop runs over the separate list
     * returned by getChildren(String), so removing from the live children list does not disturb
     * the iteration.
     */
    public void setBottomBorderLineProperties(
            TableLineProperties bottomBorderLineProperties) {
        ArrayList<TableElement> childrenList = getChildren(BottomBorderLineProperties);
        for (TableElement tableElement : childrenList) {
            removeChild(tableElement);
        }
        if (bottomBorderLineProperties != null) {
            appendChild(bottomBorderLineProperties);
        }
    }

    /**
     * Same replace-then-append pattern as the bottom border, for the lnBlToTr diagonal.
     */
    public void setBottomLefttoTopRightBorderLineProperties(
            TableLineProperties bottomLefttoTopRightBorderLineProperties) {
        ArrayList<TableElement> childrenList = getChildren(BottomLefttoTopRightBorderLineProperties);
        for (TableElement tableElement : childrenList) {
            removeChild(tableElement);
        }
        if (bottomLefttoTopRightBorderLineProperties != null) {
            appendChild(bottomLefttoTopRightBorderLineProperties);
        }
    }

    /**
     * A null coordinate is stored as a key with a null value, and getBottomMargin then still
     * returns null.
     */
    public void setBottomMargin(STCoordinate coord) {
        setAttribute(BottomMargin, coord);
    }

    /**
     * Set cell fill information.
     * @param fillContext the container of filling information.
     */
    public void setFillContext(TableFillContext fillContext) {
        this.fillContext = fillContext;
    }

    /**
     * Stored as given; getHorizontalOverflow returns null while it is unset.
     */
    public void setHorizontalOverflow(STTextHorzOverflowType horzOverflowTypes) {
        setAttribute(HorizontalOverflow, horzOverflowTypes);
    }

    /**
     * Same replace-then-append pattern, for lnL; null clears the left border.
     */
    public void setLeftBorderLineProperties(
            TableLineProperties leftBorderLineProperties) {
        ArrayList<TableElement> childrenList = getChildren(LeftBorderLineProperties);
        for (TableElement tableElement : childrenList) {
            removeChild(tableElement);
        }
        if (leftBorderLineProperties != null) {
            appendChild(leftBorderLineProperties);
        }
    }

    public void setLeftMargin(STCoordinate coord) {
        setAttribute(LeftMargin, coord);
    }

    public void setRightBorderLineProperties(
            TableLineProperties rightBorderLineProperties) {
        ArrayList<TableElement> childrenList = getChildren(RightBorderLineProperties);
        for (TableElement tableElement : childrenList) {
            removeChild(tableElement);
        }
        if (rightBorderLineProperties != null) {
            appendChild(rightBorderLineProperties);
        }
    }

    public void setRightMargin(STCoordinate coord) {
        setAttribute(RightMargin, coord);
    }

    /**
     * Stored boxed as an Integer, which getTextDirection and getTextFlow read back.
     */
    public void setTextDirection(int direction) {
        setAttribute(TextDirection, direction);
    }

    /**
     * Same replace-then-append pattern, for lnT; null clears the top border.
     */
    public void setTopBorderLineProperties(
            TableLineProperties topBorderLineProperties) {

        ArrayList<TableElement> childrenList = getChildren(TopBorderLineProperties);
        for (TableElement tableElement : childrenList) {
            removeChild(tableElement);
        }
        if (topBorderLineProperties != null) {
            appendChild(topBorderLineProperties);
        }
    }

    public void setTopLefttoBottomRightBorderLineProperties(
            TableLineProperties topLefttoBottomRightBorderLineProperties) {
        ArrayList<TableElement> childrenList = getChildren(TopLefttoBottomRightBorderLineProperties);
        for (TableElement tableElement : childrenList) {
            removeChild(tableElement);
        }
        if (topLefttoBottomRightBorderLineProperties != null) {
            appendChild(topLefttoBottomRightBorderLineProperties);
        }
    }

    public void setTopMargin(STCoordinate coord) {
        setAttribute(TopMargin, coord);
    }
}
