/*
 * Turns a tree of parsed drawing records (MContainer and MRecord) into the shape model on a
 * DrawingContainer: plain shapes, group shapes and connector rules. The entry points convertShapes
 * and convertFromBytes both go through convertDrawingContainer. It sends each child by record type
 * to the drawing-level converter, the group walker, connector-rule building or single-shape
 * conversion, then adds rules for effect-type shapes that have none. Group containers recurse
 * through convertGroupChildren, where the first child holds the group's own records and later
 * children are nested shapes or groups. All per-record decoding is delegated to the shared
 * ShapeOptionConverter held in converter.
 */
package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.VmlPathUtil;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.EOFException;
import java.util.Iterator;

public class DrawingRecordConverter
{
    
    /**
     * Record decoder used by every conversion method here, so replacing it through setConverter
     * changes how all later calls decode records.
     */
    protected ShapeOptionConverter converter;

    
    public ShapeOptionConverter getConverter()
    {
        return converter;
    }

    
    /**
     * Builds a DefaultShape from the container's type-61450 (MsofbtSp) and type-61451 (MsofbtOPT)
     * children and adds it to parent; when either child is absent, nothing is created or added.
     */
    public void convertSingleShape(MContainer single, DrawingContainer parent)
    {
        MsofbtOPT opt = (MsofbtOPT) single.findChild(61451);
        MsofbtSp sp = (MsofbtSp) single.findChild(61450);
        if (opt == null || sp == null)
        {
            return;
        }
        
        IShape shape = new DefaultShape();
        shape.setContainer(parent);
        converter.convertSp(sp, shape);
        converter.convertOpt(opt, shape);
        parent.addShape(shape);
    }

    
    /**
     * Fills groupShape from a group container. children[0] is read as the container of the group's
     * own records, and each later child becomes a nested shape (61444) or nested group (61443,
     * converted recursively). doListAppend chooses appendShape over addShape when collecting them,
     * and the choice is passed down to nested groups.
     */
    private void convertGroupChildren(MContainer group, GroupShape groupShape,
            boolean doListAppend)
    {
        MRecord[] children = group.getChildren();
        MContainer children_container = (MContainer) children[0];
        MRecord records[] = children_container.getChildren();
        int index = 0;
        int len = children_container.getChildCount();
        // Stays null unless a type-61449 (MsofbtSpgr) record appears among the group's own
        // records; it is then handed to convertChildBounds as the children's coordinate space.
        ShapeBounds shapeBounds = null;

        for (index = 0; index < len; index++)
        {
            // Record types matched by no case below are skipped without effect.
            int instance = records[index].getRecType();
            
            switch ( instance )
            {
                case 61449:
                {
                    shapeBounds = converter.createBounds((MsofbtSpgr) records[index],groupShape);
                }
                break;
                case 61450:
                {
                    converter.convertSp((MsofbtSp) records[index], groupShape );                    
                }
                break;
                case 61451:
                {
                    converter.convertOpt((MsofbtOPT) records[index],groupShape );
                    
                }
                break;
                case 61455:
                case 61456:
                {
                    converter.convertAnchor((MsofbtAnchor) records[index],groupShape );
                }
                break;
                
                case 61457:
                {
                    converter.convertData(records[index], groupShape);
                }
                break;
                
                // A 61730 record is converted only when it really is an MsofbtExOPT; any other
                // record carrying this type is ignored.
                case 61730:
                {
                    MRecord recode = records[index];
                    if (recode instanceof MsofbtExOPT)
                    {
                      converter.convertExOpt((MsofbtExOPT) recode, groupShape);
                    }
                    
                    break;
                }
            }
        }
        
        // Collects the converted children; it is cast to ShapeList when installed on the group, so
        // the range is used as the group's child list.
        ShapeRange shapeRangeGroup = new ShapeRange();
        
        len = group.getChildCount();
        // Starts at 1 because child 0 was the group's own record container, already handled in the
        // loop above.
        for (index = 1; index < len; index++)
        {
            IShape shape = null;
                            
            if (children[index].getRecType() == 61444)
            {
                shape = converter.createShapeInstance((MContainer) children[index]);
                shape.setContainer(groupShape);
                convertShapeContainer((MContainer) children[index], shape);
                if(!doListAppend) {
                    shapeRangeGroup.addShape(shape);
                }
                else {
                    shapeRangeGroup.appendShape(shape);
                }
            }
            else if (children[index].getRecType() == 61443)
            {
                shape = converter.createGroupShapeInstance((MContainer) children[index]);
                GroupShape newGroup = (GroupShape) shape;
                newGroup.setContainer(groupShape);
                convertGroupChildren((MContainer) children[index], newGroup, doListAppend);
                if(!doListAppend) {
                    shapeRangeGroup.addShape(shape);
                }
                else {
                    shapeRangeGroup.appendShape(shape);
                }
            }
            
            // Maps the child's bounds from the group's child space (shapeBounds) into the group's
            // own bounds, once per child.
            converter.convertChildBounds(shape, shapeBounds, groupShape.getBounds());
        }
        // Replaces the group's children with the range built above.
        groupShape.setChildren((ShapeList) shapeRangeGroup);                         
    }

    
    /**
     * Walks the top-level records of a drawing container. 61448 (MsofbtDg) goes to convertDg,
     * 61443 to convertShapeChildren, 61445 to connector-rule building and 61444 to
     * convertSingleShape, and other types are ignored. Missing connector rules are filled in only
     * after the whole loop.
     */
    private void convertDrawingContainer(
            MContainer drawingContainer, DrawingContainer drawingRoot, boolean append)
    {
        MRecord[] elements = drawingContainer.getChildren();
        int index = 0, len = drawingContainer.getChildCount();
        
        for (index = 0; index < len; index++)
        {
            int instance = elements[index].getRecType();
            
            if (instance == 61448)
            {
                converter.convertDg((MsofbtDg) elements[index], drawingRoot);
            }
            else if (instance == 61443)
            {
                convertShapeChildren((MContainer) elements[index], drawingRoot, append);
            }
            else if (instance == 61445)
            {
                // Each 61458 child here is read as an MsofbtConnectorRule and becomes a
                // Rule.ConnectorRule keyed by the record's ruid, with connectorID always set from
                // spidC.
                MContainer solverContainer = (MContainer) elements[index];
                
                MRecord[] solvers = solverContainer.getChildren();
                
                for (int j = 0; j < solverContainer.getChildCount(); j++)
                {
                    if (solvers[j].getRecType() == 61458)
                    {
                        SolverContainer sc = drawingRoot.getSolverContainer();
                        
                        MsofbtConnectorRule cr = (MsofbtConnectorRule)solvers[j];
                        Rule.ConnectorRule rule = new Rule.ConnectorRule(cr.ruid);
                        int connectorID = cr.spidC;
                        rule.connectorID = connectorID;

                        // a connector ties only shapes at its own grouping depth.
                        IShape connectorShape = drawingRoot.getShapeById(connectorID);
                        int shapeTypeofConnector = ShapeUtil.getNestingDepth(connectorShape);
                        
                        // check the shape A.
                        IShape shapeA = drawingRoot.getShapeById(cr.spidA);
                        int shapeTypeofA = ShapeUtil.getNestingDepth(shapeA);
                        
                        // Example: a connector at depth 1 and shape A at depth 2 leave shapeIDA
                        // and connectionSiteIDA unset, so the rule records no A end.
                        if(shapeTypeofConnector == shapeTypeofA) {
                            // A connection-site index of -1 also leaves the A end unset, even when
                            // the depths match.
                            int cptIDofA = cr.cptiA;
                            if(cptIDofA != -1) // closed case
                            {
                                rule.connectionSiteIDA = cptIDofA;
                                rule.shapeIDA = cr.spidA;
                            }
                        }
                        
                        // check the shape B.
                        IShape shapeB = drawingRoot.getShapeById(cr.spidB);
                        int shapeTypeofB = ShapeUtil.getNestingDepth(shapeB);
                                
                        if(shapeTypeofConnector == shapeTypeofB) {
                            int cptIDofB = cr.cptiB;
                            if(cptIDofB != -1) // closed case
                            {
                                rule.connectionSiteIDB = cptIDofB;
                                rule.shapeIDB = cr.spidB;
                            }
                        }
                        // The rule is added whether or not either end was attached.
                        sc.addRule(rule); 
                    }
                }        
            }
            else if (instance == 61444)
            {
                convertSingleShape((MContainer) elements[index], drawingRoot);
            }
        }
        
        // Runs after the loop so that rules read from solver containers already exist and their
        // connectors are not given a second, empty rule.
        addMissingConnectorRules(drawingRoot);
    }

    
    /**
     * Applies each record of a shape container to shape in record order, and returns without
     * touching shape when the container's MsofbtSp has no lock flags. MsofbtExOPT is held back and
     * applied after all other records. When the Sp record's instance is 0, an AutoShape also gets
     * its connection sites computed from its path.
     */
    public void convertShapeContainer(MContainer container, IShape shape )
    {
        MsofbtSp shapeMsofbtSp = (MsofbtSp)container.findChild( 61450 );
        if ( !shapeMsofbtSp.hasLockFlags() ) return;
        
        MRecord records[] = container.getChildren();
        int len = container.getChildCount();
        MsofbtExOPT exOPT = null;
        
        for (int i = 0; i < len; i++)
        {
            switch ( records[i].getRecType() )
            {
                case 61450: 
                {
                    converter.convertSp((MsofbtSp) records[i], shape );                    
                }
                break;
                case 61451:
                {
                    converter.convertOpt((MsofbtOPT) records[i],shape );
                    
                }
                break;
                case 61453:
                {
                    converter.convertTextbox(records[i], shape);
                }
                break;
                case 61455:
                case 61456:
                {
                    converter.convertAnchor((MsofbtAnchor) records[i],shape );
                }
                break;
                
                case 61457:
                {
                    converter.convertData(records[i], shape);
                }
                break;
                
                case 61730:
                {
                    MRecord recode = records[i];
                    if (recode instanceof MsofbtExOPT)
                    {
                        // Only the last MsofbtExOPT in the container is kept; applying it after
                        // the loop means it acts on a shape whose other records are already
                        // converted.
                        exOPT = (MsofbtExOPT) recode;
                    }
                    
                    break;
                }
                
                default:
                break;
            }
        }
        
        if (exOPT != null)
        {
            converter.convertExOpt(exOPT, shape);
        }
        
        // Instance 0 of the Sp record is the only case that triggers connection-site computation,
        // and only for AutoShape instances.
        if (shapeMsofbtSp.getRecInstance() == 0)
        {
            if (shape instanceof AutoShape)
            { 
                VmlPathUtil.computeConnectionSites((AutoShape) shape);
            }
        }
        
        return;
    }

    
    /**
     * Uses append mode, so top-level shapes and group children are added with appendShape rather
     * than addShape.
     */
    public final void convertShapes(MContainer shapeList, DrawingContainer drawingRoot)
    {
        convertDrawingContainer(shapeList, drawingRoot, true);
    }

    
    /**
     * Converts each shape (61444) or group (61443) child of drawingContainer and puts it into
     * drawingRoot's environment list, with append choosing appendShape over addShape; other record
     * types are skipped. Shapes here are created by the converter from the container and filled by
     * convertShapeContainer, unlike the fixed DefaultShape of convertSingleShape.
     */
    public void convertShapeChildren(
            MContainer drawingContainer, DrawingContainer drawingRoot, boolean append)
    {
        MRecord[] elements = drawingContainer.getChildren();
        int index = 0, len = drawingContainer.getChildCount();

        for (index = 0; index < len; index++)
        {
            IShape shape = null;
            
            if (elements[index].getRecType() == 61444)
            {
                MContainer container = (MContainer) elements[index];
                shape = converter.createShapeInstance(container);
                // When createShapeInstance yields null, the shape gets no container and is not
                // added to the list below.
                if (shape != null)
                {
                    shape.setContainer(drawingRoot);
                }
                
                convertShapeContainer(container, shape);
            }
            else if (elements[index].getRecType() == 61443)
            {
                GroupShape newGroup = converter.createGroupShapeInstance((MContainer) elements[index]);
                shape = newGroup;
                newGroup.setContainer(drawingRoot);
                convertGroupChildren((MContainer) elements[index], newGroup, append);
            }

            if (shape != null)
            {
                ShapeList shapeList = drawingRoot.getEnvironment();

                if(!append) {
                    shapeList.addShape(shape);
                }
                else {
                    shapeList.appendShape(shape);
                }
            }
        }
    }

    
    /**
     * Reads drawing-group data into wordDrawing: the MsofbtDgg record (61446), an optional
     * MsofbtOPT (61451) applied to the result of copy() on the context's shape, and the split-menu
     * colors record (61726) converted with no target shape.
     */
    public final void convertDrawingGroup( MContainer drawingGroup, DrawingContext wordDrawing )
    {
        MsofbtDgg dgg = (MsofbtDgg) drawingGroup.findChild(61446);
        converter.convertDgg(dgg, wordDrawing);

        MsofbtOPT blipStore = (MsofbtOPT) drawingGroup.findChild( 61451);
        // The OPT record is applied only when both it and the context's shape exist.
        if((blipStore != null) && (wordDrawing.getShape() != null)) {
            DocumentSession ds = converter.getDocumentSession();
            ShapeOptionConverter.convertOpt(blipStore, wordDrawing.getShape().copy(), ds);
        }
        
        MsofbtSplitMenuColors smc = (MsofbtSplitMenuColors) drawingGroup.findChild( 61726);
        converter.convertSplitMenuColors(smc, null);            
    }

    
    public void setConverter(ShapeOptionConverter converter)
    {
        this.converter = converter;
    }
    
    // Connector Rule이 없는 shape에 대해 Connector Rule을 만들어서 추가 합니다.
    private void addMissingConnectorRules(DrawingContainer drawingRoot) {
        SolverContainer sc = drawingRoot.getSolverContainer();
        ShapeList shapeList = drawingRoot.getEnvironment();
        
        int shapeCount = shapeList.size();
        // Nested DrawingContainer entries are handled recursively with their own solver container
        // and environment, so effect-type shapes at any depth are covered.
        for (int i = 0; i < shapeCount; i++) {
            IShape shape = shapeList.getShape(i);
            if (shape instanceof DrawingContainer) {
                addMissingConnectorRules((DrawingContainer)shape);
            }
            else {
                // Only shapes whose type ShapeTypeUtil classifies as an effect type need a rule;
                // for those, the existing rules are scanned in order for one whose connectorID
                // equals the shape ID.
                boolean isEffectType = ShapeTypeUtil.isEffectType(shape.getShapeType());
                if (isEffectType) {
                    long shapeID = shape.getShapeID();
                    Rule.ConnectorRule rule = null;
                    
                    Iterator keys = java.util.Arrays.asList(sc.getRules()).iterator();
                    while (keys.hasNext()) {
                        Rule.ConnectorRule tempRule = (Rule.ConnectorRule)keys.next(); 
                        if(tempRule.connectorID == shapeID) {
                            rule = tempRule;
                            break;
                        }
                    }

                    if (rule == null) {
                        // create
                        rule = new Rule.ConnectorRule(sc.incrementRuleID());
                        rule.connectorID = shape.getShapeID();
                        sc.addRule(rule);
                    }
                }
            }
        }
    }
    
    
    /**
     * Parses recordBytes as one embedded record container, using the converter's document session,
     * and converts it in non-append mode, so shapes are added with addShape.
     */
    public final void convertFromBytes(byte[] recordBytes, DrawingContainer parent, boolean clearChildren) throws EOFException {
        ByteArrayRoBinary bin = RoBinary.ofBytes(recordBytes);
        EmbeddedRecordReader recordReader = new EmbeddedRecordReader(bin.openStream(), bin, converter.getDocumentSession());
        MContainer shapeList = recordReader.readContainer();
        convertDrawingContainer(shapeList, parent, false);
    }

    
    public DrawingRecordConverter( ShapeOptionConverter converter )
    {
        setConverter( converter );
    }
}
