/*
 * Keeps drawing-model listeners in a tree keyed by shape property key. A node's own list hears
 * every event that reaches it, and addListener puts listeners for one key in a lazily created
 * child. fire notifies the current node and then descends into the child for the event's key.
 * removeListener drops a child once its list is empty.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class ListenerNode {
   protected List<DrawingModelListener> listeners;
   protected Hashtable<IShape.Key, ListenerNode> children;

   /**
    * Runs only when this node has its own list: it clears that list, disposes every child
    * recursively, then drops both references.
    */
   public final void dispose() {
      if (this.listeners != null) {
         this.listeners.clear();
         if (this.children != null) {
            Iterator<IShape.Key> keys = this.children.keySet().iterator();

            while(keys.hasNext()) {
               IShape.Key key = keys.next();
               this.children.get(key).dispose();
            }
         }

         this.listeners = null;
         this.children = null;
      }
   }

   public final void removeListener(IShape.Key key, DrawingModelListener listener) {
      if (this.children != null) {
         ListenerNode node = this.children.get(key);
         if (node != null) {
            node.removeOwnListener(listener);
            // Dropping the emptied child stops fire from descending into it.
            if (node.listeners.size() == 0) {
               this.children.remove(key);
            }
         }
      }
   }

   // notifies this node's listeners, then walks down the child nodes registered for the event's key
   public final void fire(DrawingModelEvent event) {
      ListenerNode node = this;
      do {
         if (node.listeners != null) {
            for (DrawingModelListener listener : node.listeners) {
               listener.onDrawingModelChanged(event);
            }
         }
         if (node.children == null) {
            return;
         }
         // Each step looks up the same event key one level deeper, stopping at a node with no
         // children or no match.
         node = node.children.get(event.key);
      } while(node != null);

   }

   public final void removeOwnListener(DrawingModelListener listener) {
      if (this.listeners != null) {
         this.listeners.remove(listener);
      }
   }

   public final void addListener(IShape.Key key, DrawingModelListener listener) {
      if (this.children == null) {
         this.children = new Hashtable<>();
      }

      ListenerNode node = this.children.get(key);
      if (node == null) {
         node = new ListenerNode();
         this.children.put(key, node);
      }

      node.addOwnListener(listener);
   }

   public final void addOwnListener(DrawingModelListener listener) {
      if (this.listeners == null) {
         this.listeners = new ArrayList<>();
      }

      this.listeners.add(listener);
   }
}
