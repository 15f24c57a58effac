/*
 * Wraps a mutable list of Item entries exposed as a public field.
 */
package com.tf.common.openxml.types;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList<Item> items = new ArrayList<>();
}
