/*
 * Keeps the state of action-bar and menu items as one property map per id, plus ordered id lists
 * for the action section and the menu section. The add methods build a map and pass it to addItem.
 * addItem skips hidden ids, appends the id to its section, and either stores the map or merges it
 * into the one already kept for that id. Setters route through setProperty, which writes only when
 * the value differs, records the id in changedIds and raises dirty. Getters go through getProperty
 * and fall back to defaults for missing values or ids, and a consumer can walk getChangedIds and
 * then call clearChanged.
 */
package com.fenvidor.android.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvidor.android.common.widget.ItemStateProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public final class ActionItemStore implements ItemStateProvider {
    /**
     * Raised when a new item is stored or a property value changes; nothing in this class resets
     * it.
     */
    public boolean dirty = false;

    /**
     * Action-section ids in insertion order; the same id may also sit in menuIds, and both lists
     * then share one map in items.
     */
    protected Vector<Integer> actionIds = new Vector<>();
    protected Vector<Integer> menuIds = new Vector<>();
    protected HashMap<Integer, PropertyMap> items = new HashMap<>();
    protected ArrayList<Integer> hiddenIds = new ArrayList<>();
    /**
     * Ids changed since the last clearChanged, kept free of duplicates by markChanged.
     */
    protected Vector<Integer> changedIds = new Vector<>();
    protected Vector<Object> observers = new Vector<>();

    private static PropertyMap createItem(int id, int type) {
        return new HashPropertyMap(id, type);
    }

    /**
     * Callers have already checked targetSection, so the public add methods append an id at most
     * once per section. On a merge, existing values win, and only keys whose value reads null on
     * the stored map are copied over; the merge neither marks the id changed nor sets dirty.
     * Example: addActionItem(7, "Save", ...) then addMenuItem(0, 7, "Save as", ...) leaves one map
     * with text "Save", type 4, and parentId 0 taken from the menu map, with 7 in both actionIds
     * and menuIds.
     */
    private void addItem(Vector<Integer> targetSection, PropertyMap item) {
        if (hiddenIds.contains((Integer) item.getValue("id"))) {
            return;
        }

        Integer id = (Integer) item.getValue("id");
        targetSection.add(id);

        if (!items.containsKey(id)) {
            items.put(id, item);
            markChanged(id);
            dirty = true;
            return;
        }

        // The item already exists: mark it as shared and fill in missing properties.
        PropertyMap existingItem = items.get(id);
        Set<String> keySet = item.getKeys();
        existingItem.putValue("type", Integer.valueOf(4));

        for (String key : keySet) {
            if (existingItem.getValue(key) == null) {
                existingItem.putValue(key, item.getValue(key));
            }
        }
    }

    public final void addActionItem(Integer id, String text, Drawable icon, boolean hasSpecificAction) {
        if (!actionIds.contains(id)) {
            PropertyMap item = createItem(id.intValue(), 1);
            item.putValue("text", text);
            item.putValue("icon", icon);
            item.putValue("hasSpecificAction", Boolean.valueOf(hasSpecificAction));
            addItem(actionIds, item);
        }
    }

    /**
     * Same as addActionItem, except that a non-null view is also stored under customView for
     * getCustomView to return.
     */
    public final void addActionItemWithView(Integer actionId, String actionText, Drawable drawable, boolean hasSpecificAction, View view) {
        if (!actionIds.contains(actionId)) {
            PropertyMap propertyMap = createItem(actionId.intValue(), 1);
            propertyMap.putValue("text", actionText);
            propertyMap.putValue("icon", drawable);
            propertyMap.putValue("hasSpecificAction", Boolean.valueOf(hasSpecificAction));

            if (view != null) {
                propertyMap.putValue("customView", view);
            }

            addItem(actionIds, propertyMap);
        }
    }

    public final void addActionItemWithOrder(Integer actionId, String actionText, Drawable drawable, boolean hasSpecificAction, View view, boolean hasOrder) {
        if (!this.actionIds.contains(actionId)) {
            PropertyMap propertyMap = createItem(actionId.intValue(), 1);
            propertyMap.putValue("text", actionText);
            propertyMap.putValue("icon", drawable);
            propertyMap.putValue("hasSpecificAction", Boolean.valueOf(hasSpecificAction));

            // Without hasOrder the order key is not written at all.
            if (hasOrder) {
                propertyMap.putValue("order", Integer.valueOf(1));
            }

            addItem(actionIds, propertyMap);
        }

    }

    public final void setText(int id, String text) {
        setProperty(id, "text", text);
    }

    /**
     * Only ids listed in the menu section are updated; an id present only in actionIds keeps its
     * text.
     */
    public final void setTextIfPresent(int id, String text) {
        if (menuIds.contains(id)) {
            setProperty(id, "text", text);
        }
    }

    public final void setIcon(int id, Drawable drawable) {
        setProperty(id, "icon", drawable);
    }

    @Override
    public final void setEnabled(int id, boolean enabled) {
        setProperty(id, "enabled", Boolean.valueOf(enabled));
    }

    @Override
    public final void setItemVisibility(int id, int visibility) {
        // Visibility changes for ids passed to hideItem are dropped.
        if (hiddenIds.contains(id)) {
            return;
        }
        setProperty(id, "visibility", Integer.valueOf(visibility));
    }

    @Override
    public final Boolean isEnabled(int id) {
        Object value = getProperty(id, "enabled");
        // An unknown id also yields FALSE, since getProperty returns null when the lookup fails.
        return value == null ? Boolean.FALSE : (Boolean) value;
    }

    @Override
    public final void setSelected(int id, boolean selected) {
        setProperty(id, "selected", Boolean.valueOf(selected));
    }

    @Override
    public final void setSelected(int id, Object selectedObject) {
        setProperty(id, "selectedWithObject", selectedObject);
    }

    @Override
    public final Object getSelected(int id) {
        return getProperty(id, "selectedWithObject");
    }

    @Override
    public final Boolean isSelected(int id) {
        Object value = getProperty(id, "selected");
        return value == null ? Boolean.FALSE : (Boolean) value;
    }

    @Override
    public final int getItemVisibility(int id) {
        Object visibility = getProperty(id, "visibility");
        // Defaults to View.VISIBLE when no value or no item exists.
        return visibility == null ? View.VISIBLE : (Integer) visibility;
    }

    public final Enumeration<Integer> getMenuIds() {
        return menuIds.elements();
    }

    public final Enumeration<Integer> getActionIds() {
        return actionIds.elements();
    }

    /**
     * Enumerates the vector itself, not a copy, so reading should finish before clearChanged
     * empties it.
     */
    public final Enumeration<Integer> getChangedIds() {
        return changedIds.elements();
    }

    public final void clearChanged() {
        changedIds.removeAllElements();
    }

    public final int getActionCount() {
        return actionIds.size();
    }

    /**
     * Stores a type-3 child of parentMenuId in the menu section, skipped if childItemId is already
     * listed there.
     */
    public final void addChildItem(int parentMenuId, int childItemId, String title, Drawable icon, boolean hasSpecificAction) {
        if (!menuIds.contains(childItemId)) {
            PropertyMap item = createItem(childItemId, 3);
            item.putValue("parentId", Integer.valueOf(parentMenuId));
            item.putValue("text", title);
            item.putValue("icon", icon);
            item.putValue("hasSpecificAction", Boolean.valueOf(hasSpecificAction));
            addItem(menuIds, item);
        }
    }

    public final void addMenuItem(int menuItemId, int itemId, String title, Drawable icon, boolean hasSpecificAction, boolean hasCheckableItem) {
        if (!this.menuIds.contains(itemId)) {
            PropertyMap menuItem = createItem(itemId, 3);
            // parentId 0 is also what getParentId reports when no parent is stored.
            menuItem.putValue("parentId", Integer.valueOf(0));
            menuItem.putValue("text", title);
            menuItem.putValue("icon", icon);
            menuItem.putValue("hasSpecificAction", Boolean.valueOf(hasSpecificAction));

            if (hasCheckableItem) {
                menuItem.putValue("order", Integer.valueOf(1));
            }

            addItem(menuIds, menuItem);
        }
    }

    public final View getCustomView(int id) {
        Object value = getProperty(id, "customView");
        return value == null ? null : (View) value;
    }

    public final int getParentId(int id) {
        Object parentId = getProperty(id, "parentId");
        return parentId == null ? 0 : (Integer) parentId;
    }

    /**
     * Type-5 action entry holding only a custom view and the isIconButton flag; text and icon read
     * back as null unless a later add merges them in.
     */
    public final void addCustomView(int id, View view) {
        if (!actionIds.contains(id)) {
            PropertyMap item = createItem(id, 5);
            item.putValue("customView", view);
            item.putValue("isIconButton", Boolean.TRUE);
            addItem(actionIds, item);
        }
    }

    public final String getText(int id) {
        Object text = getProperty(id, "text");
        return text == null ? null : (String) text;
    }

    public final Drawable getIcon(int id) {
        Object drawable = getProperty(id, "icon");
        return drawable == null ? null : (Drawable) drawable;
    }

    /**
     * Reads the map directly, so an unknown id returns -1 instead of going through getProperty's
     * exception path.
     */
    public final int getItemType(int id) {
        PropertyMap item = items.get(id);
        if (item == null) {
            return -1;
        }
        return item.getInt("type");
    }

    public final boolean hasSpecificAction(int id) {
        Object hasSpecificAction = getProperty(id, "hasSpecificAction");
        return hasSpecificAction == null ? false : (Boolean) hasSpecificAction;
    }

    private void markChanged(int id) {
        if (!changedIds.contains(id)) {
            changedIds.add(Integer.valueOf(id));
        }
    }

    /**
     * Affects only later add and setItemVisibility calls; an item already added stays in its
     * section and in items.
     */
    public final void hideItem(Integer id) {
        hiddenIds.add(id);
    }

    /**
     * For an unknown id, items.get returns null and getValue throws; the exception is printed and
     * null returned, so every getter treats an unknown id like a missing key.
     */
    public final Object getProperty(int id, String key) {
        Object propertyValue = null;
        PropertyMap item = null;

        try {
            HashMap<Integer, PropertyMap> items = this.items;

            Integer itemId = Integer.valueOf(id);

            item = items.get(itemId);
            propertyValue = item.getValue(key);

            return propertyValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An unchanged value leaves the map, changedIds and dirty untouched. Example: setEnabled(5,
     * true) twice marks 5 changed only the first time, because a null old value always counts as a
     * change. setText(5, null), by contrast, counts as a change on every call.
     */
    private void setProperty(int id, String key, Object newValue) {
        boolean hasChanged = true;
        try {
            Object oldValue = getProperty(id, key);
            if (oldValue == null || newValue == null) {
                hasChanged = true;
            } else if (oldValue instanceof Integer && newValue instanceof Integer) {
                // Typed comparisons apply only when both values share a type. A mismatch falls
                // through to equals and counts as a change.
                hasChanged = (((Integer) oldValue).intValue() != ((Integer) newValue).intValue());
            } else if (oldValue instanceof Boolean && newValue instanceof Boolean) {
                hasChanged = (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue());
            } else if (oldValue instanceof String && newValue instanceof String) {
                hasChanged = (((String) oldValue).compareTo((String) newValue) != 0);
            } else {
                hasChanged = !oldValue.equals(newValue);
            }

            if (hasChanged) {
                // For an id with no map, dirty is set before items.get returns null and putValue
                // throws; the exception is printed and nothing is stored.
                dirty = true;
                PropertyMap item = items.get(id);
                item.putValue(key, newValue);
                markChanged(id);
                item.getInt("type");
                // Registered observers are not notified of the change.
                for (Object observer : observers) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
