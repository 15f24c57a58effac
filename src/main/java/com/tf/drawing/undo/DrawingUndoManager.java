package com.tf.drawing.undo;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeListListener;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ConnectorRuleListener;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import juvppx.swing.undo.AbstractUndoableEdit;
import juvppx.swing.undo.CompoundEdit;
import juvppx.swing.undo.UndoableEdit;

/***
 * The undo manager for drawing.
 */
public abstract class DrawingUndoManager implements DrawingModelListener, ConnectorRuleListener, ShapeListListener {
    /***
     * The current edit.
     */
    protected CompoundEdit currentEdit;
    
    /***
     * The number of edits in the current edit.
     */
    protected int editCount;
    
    /***
     * The selection;
     */
    protected ShapeRange selection;
    
    /***
     * The shapes that have listened by undo manager.
     */
    protected Set<IShape> listenedShapes;
    
    /***
     * @return the current model.
     */
    public abstract DrawingContainer getModel();
    
    /***
     * Adds a new edit.
     * @param edit the edit to add to the list.
     */
    public abstract void addEdit(UndoableEdit edit);

    /***
     * Attaches this to the given model.
     */
    public final void attach() {
        // With no model this does nothing, and currentEdit keeps its previous value.
        DrawingContainer model = getModel();
        if (model != null) {
            SolverContainer solver = model.getSolverContainer();
            ShapeList env = model.getEnvironment();
            env.addListener(this);
            // The solver's listener list is created lazily and shared with other rule listeners.
            if (solver.ruleListeners == null) {
                solver.ruleListeners = new ArrayList<ConnectorRuleListener>();
            }
            solver.ruleListeners.add(this);
            
            // Only shapes in the current selection, their group children and attached connectors
            // get listeners. Changes to other shapes are not recorded. This selection is also the
            // starting point of every SelectEdit.
            selection = new ShapeRange(env).getSelectedShapes();
            addShapes(selection);
            
            // begin a new edit
            editCount = 0;
            // Until this point, and again after endEdit sets currentEdit to null, the rule and
            // shape-list callbacks drop their events.
            currentEdit = new CompoundEdit();
        }
    }

    /***
     * Detaches this from the given model.
     */
    public final void detach() {
        // Requires a prior successful attach, because model, listenedShapes and currentEdit are
        // all dereferenced without null checks.
        DrawingContainer model = getModel();
        // record the selection
        recordSelection();
        
        // remove listeners on the shapes
        for (Iterator iterator = listenedShapes.iterator(); iterator.hasNext();) {
            IShape el = (IShape) iterator.next();
            el.removeModelListener(this);
        }
        listenedShapes.clear();
        
        // remove listener on the ShapeList and ConnectorRuleList in the solver container
        ShapeList env = model.getEnvironment();
        env.removeListener(this);
        
        SolverContainer solver = model.getSolverContainer();
        List<ConnectorRuleListener> rules = solver.ruleListeners;
        if (rules != null) {
            rules.remove(this);
        }

        selection = null;
        
        // end the current edit
        currentEdit.end();
    }
    
    /***
     * Invoked when a text format is modified.
     * @param oldFormat the previous text format.
     */
    public void onTextFormatChanged(TextFormat oldFormat) {};
    
    /***
     * Records the current selection
     */
    public void recordSelection() {
        DrawingContainer model = getModel();
        ShapeList env = model.getEnvironment();
        // Added directly rather than through recordEdit, so editCount is not raised. A selection
        // change alone never makes endEdit push the edit.
        currentEdit.addEdit(new SelectEdit(selection, new ShapeRange(env).getSelectedShapes()));
    }
    
    /***
     * @see DrawingModelListener#onModelEvent
     */
    @Override
    public final void onDrawingModelChanged(DrawingModelEvent event) {
        // This callback runs before the currentEdit check, so it fires even when no edit is open.
        if (event.key == IShape.TEXT_FORMAT) {
            Object oldv = event.oldValue;
            TextFormat oldformat = (oldv != null) ? (TextFormat)oldv : null;
            onTextFormatChanged(oldformat);
        }

        // Property keys become edits and the selection key records a selection. All other keys are
        // ignored.
        if (ShapeTypeUtil.isPropertyKey(event.key)) {
            if (currentEdit == null) {
                return;
            }
            recordEdit(createEdit((IShape) event.getSource(), event.key, event.oldValue));
        } else if (event.key == IShape.SELECTION && currentEdit != null) {
            recordSelection();
        }
    }

    /***
     * @see ConnectorRuleListener#onRuleChanged
     */
    @Override
    public final void onRuleChanged(Rule oldRule, Rule newRule) {
        if (currentEdit == null) {
            return;
        }
        
        DrawingContainer drawing = getModel();
        recordEdit(new RuleEdit(oldRule, newRule, drawing.getSolverContainer()));
    }
    
    /***
     * @see ShapeListListener#onShapeListChanged
     */
    @Override
    public final void onShapeListChanged(ShapeListChangeEvent event) {
        if (currentEdit == null) {
            return;
        }
        
        recordEdit(new ShapeListEdit(event));
    }
    
    private void recordEdit(UndoableEdit edit) {
        // Edits are kept and counted only while the compound edit reports it is in progress.
        // Anything arriving later is dropped.
        if (currentEdit != null && currentEdit.inProgress) {
            currentEdit.addEdit(edit);
            editCount++;
        }
    }
    
    private void addShapes(ShapeRange shapes) {
        DrawingContainer drawing = getModel();
        // The set is created on first use, so it exists only after attach has run with a model.
        if (listenedShapes == null) {
            listenedShapes = new HashSet<IShape>();
        }
        int size = shapes.shapes.size();
        for (int i = 0; i < size; i++) {
            IShape shape = shapes.getShape(i);
            addShape(shape);
            
            // Connectors attached to a non-effect shape are also watched, so their changes join
            // the same edit.
            if (!ShapeTypeUtil.isEffectType(shape.getShapeType())) {
                Rule.ConnectorRule[] connectorRules = ShapeUtil.getConnectorRules(shape);
                
                for (int j = 0; j < connectorRules.length; j++) {
                    // getShapeById may give null for an unknown id, and addShape ignores null.
                    IShape addShape = drawing.getShapeById(connectorRules[j].connectorID);
                    
                    addShape(addShape);
                }
            }
        }
    }
    
    private void addShape(IShape shape) {
        // The set stops a shape reached by several paths, such as a connector shared by two
        // selected shapes, from getting the listener twice.
        if (shape != null && !listenedShapes.contains(shape)) {
            shape.addModelListener(this);
            listenedShapes.add(shape);
        }
        
        // Children are walked even when the group was already watched. The contains check keeps
        // each child registered only once.
        if (shape instanceof GroupShape) {
            GroupShape group = (GroupShape) shape;
            addShapes(group.getChildren());
        }
    }
    
    private UndoableEdit createEdit(IShape shape, IShape.Key key, Object value) {
        // The value maps each key to its old value. Each entry becomes a nested edit, possibly
        // compound again, and the whole map counts as one edit in editCount.
        if (key == IShape.COMPOUND_PROPERTIES) { // a compound properties.
            HashMap<IShape.Key, Object> map = (HashMap<IShape.Key, Object>)value;
            CompoundEdit edit = new CompoundEdit();
            for (Iterator<IShape.Key> iterator = map.keySet().iterator(); iterator.hasNext();) {
                IShape.Key el = (IShape.Key) iterator.next();
                
                edit.addEdit(createEdit(shape, el, map.get(el)));
            }
            edit.end();
            return edit;
        } else if (ShapeTypeUtil.isEffectKey(key)) {
            // Effect keys must carry a Format as the old value, otherwise the cast throws
            // ClassCastException.
            FormatEdit edit = new FormatEdit(shape, key, (Format) value);
            return edit;
        } 
        
        PropertyEdit edit = new PropertyEdit(shape, key, value);
        return edit;
    }
    
    /***
     * Ends the current edit and pushes it to the undo manager.
     */
    public final void endEdit() {
        // The compound edit is pushed only when recordEdit counted at least one change.
        // Selection-only edits are discarded.
        if (editCount != 0) {
            addEdit(currentEdit);
        }
        
        // Clearing currentEdit makes every listener ignore changes until the next attach.
        currentEdit = null;
        editCount = 0;
    }

    /***
     * The edit that support the undo and redo operations on a effect.
     */
    public static class FormatEdit extends AbstractUndoableEdit {
        private Format oldFormat;
        private Format currFormat;
        private IShape.Key key;
        private IShape shape;
        
        public FormatEdit(IShape shape, IShape.Key key, Format oldValue) {
            this.shape = shape;
            this.key = key;
            this.oldFormat = oldValue;
        }
    }

    /***
     * The edit that supports the undo and redo operations on the properties of the shape.
     */
    public static class PropertyEdit extends AbstractUndoableEdit {
        private Object oldValue;
        private Object currValue;
        private IShape.Key key;
        private IShape shape;
        
        public PropertyEdit(IShape shape, IShape.Key key, Object oldValue) {
            this.shape = shape;
            this.key = key;
            this.oldValue = oldValue;
        }
    }

    /***
     * The edit that supports the undo and redo operations on the CxnRules in the solver container.
     * @see SolverContainer
     * @see Rule.ConnectorRule
     */
    public static class RuleEdit extends AbstractUndoableEdit {
        
        private Rule oldRule;
        private Rule newRule;
        private SolverContainer solverContainer;
        
        public RuleEdit(Rule oldRule, Rule currentRule, SolverContainer solver) {
            this.oldRule = oldRule;
            this.newRule = currentRule;
            this.solverContainer = solver;
        }
        
    }

    /***
     * The Edit supports the undo and redo operations on the selected shapes.
     * @see ShapeRange
     */
    public class SelectEdit extends AbstractUndoableEdit {
        private ShapeRange beginSelection;
        private ShapeRange endSelection;
        
        public SelectEdit(ShapeRange oldSelection, ShapeRange currentSelection) {
            this.beginSelection = oldSelection;
            this.endSelection = currentSelection;
        }
    }

    /***
     * The edit that supports the undo and redo on the ShapeList.
     * @see ShapeList
     */
    public static class ShapeListEdit extends AbstractUndoableEdit {
        /**
         * The change event itself is kept as the record of the list change.
         */
        protected ShapeListChangeEvent event;
        protected IShape current;
        
        public ShapeListEdit(ShapeListChangeEvent evt) {
            event = evt;
        }
    }
    
}
