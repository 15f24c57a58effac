/*
 * Records one color transform element, which holds a single adjustment child, either as a color
 * operation or on a model object, depending on the import context type. start creates an empty
 * DrawingMLEGColorTransform and, for picture imports, a ColorContext. getNewHandler picks a value
 * handler for the first recognized child. When that child ends, notifyElementEnd reads its parsed
 * object and either adds a ColorOperations step to the ColorContext or stores the value on the
 * model. The ColorContext exists only after start, so start must run before any child ends, with
 * the same context type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTComplementTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLNamedObject;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ColorTransformHandler extends NamedElementHandler<DrawingMLEGColorTransform> {
	/**
	 * Created only for picture imports and null otherwise. It is package-visible, so other classes
	 * in this package can read the operations collected here.
	 */
	ColorContext pictureContext = null;
	/**
	 * True once a handler has been returned for a recognized child; from then on getNewHandler
	 * returns null for every further child. Only the constructor sets it back to false.
	 */
	private boolean childCreated;

	public ColorTransformHandler(DrawingMLImportContext context) {
		super(context);
		childCreated = false;
	}

	/**
	 * The handler onStart implementation
	 * 
	 * @param eName
	 *            the local name of element
	 * @param attributes
	 *            the attributes
	 */
	@Override
	public void start(String eName, Attributes attributes) {
		super.start(eName, attributes);

		// A fresh transform object is made for each element start. In non-picture mode
		// notifyElementEnd writes the child's value into it.
		this.object = new DrawingMLEGColorTransform();

		// create picture context.
		if (getContext().type == Type.PICTURE) {
			// In picture mode the child becomes an operation in this context instead of filling
			// the model object. notifyElementEnd relies on this context existing whenever the type
			// is PICTURE.
			this.pictureContext = new ColorContext();
		}
	};

	/**
	 * This will returns the new handler for the start element. Only one child
	 * element is handled; later ones get no handler.
	 * 
	 * @param localName
	 *            the local name
	 * 
	 * @return the new handler of child element.
	 */
	@Override
	public ElementHandler getNewHandler(String localName) {
		// An unrecognized name returns null below without setting childCreated, so a later
		// recognized child can still get a handler.
		if (childCreated == false) {

			ElementHandler handler = null;
			// The handler class chosen for each name fixes the model type that notifyElementEnd
			// casts the child's object to. Changing a handler here needs the matching casts
			// changed there, or the cast throws a ClassCastException.
			if (localName.equals("tint")) {
				handler = new PositiveFixedPercentageHandler(getContext());
			} else if (localName.equals("shade")) {
				handler = new PositiveFixedPercentageHandler(getContext());
			} else if (localName.equals("comp")) {
				// comp, inv, gray, gamma and invGamma carry no value that is read later.
				// notifyElementEnd builds their result without touching this child's object.
				handler = new UnknownElementHandler(getContext());
			} else if (localName.equals("inv")) {
				handler = new UnknownElementHandler(getContext());
			} else if (localName.equals("gray")) {
				handler = new UnknownElementHandler(getContext());
			} else if (localName.equals("alpha")) {
				handler = new PositiveFixedPercentageHandler(getContext());
			} else if (localName.equals("alphaOff")) {
				handler = new FixedPercentageHandler(getContext());
			} else if (localName.equals("alphaMod")) {
				handler = new PositivePercentageHandler(getContext());
			} else if (localName.equals("hue")) {
				handler = new PositiveFixedAngleHandler(getContext());
			} else if (localName.equals("hueOff")) {
				handler = new AngleHandler(getContext());
			} else if (localName.equals("hueMod")) {
				handler = new PositivePercentageHandler(getContext());
			} else if (localName.equals("sat")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("satOff")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("satMod")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("lum")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("lumOff")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("lumMod")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("red")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("redOff")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("redMod")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("green")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("greenOff")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("greenMod")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("blue")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("blueOff")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("blueMod")) {
				handler = new PercentageHandler(getContext());
			} else if (localName.equals("gamma")) {
				handler = new UnknownElementHandler(getContext());
			} else if (localName.equals("invGamma")) {
				handler = new UnknownElementHandler(getContext());
			} else {
				return null;
			}
			handler.setParent(this);
			// The single child slot is marked as used only after a handler really exists.
			childCreated = true;
			return handler;
		}
		return null;
	}

	/**
	 * Creates the parsed object with the object created by the child handler
	 * and then, calls the super.
	 * 
	 * @param localName
	 *            the local name of the element.
	 * @param child
	 *            the handler which parsed the child element.
	 */
	@Override
	public void notifyElementEnd(String localName, ElementHandler child) {
		// In picture mode each child becomes a step in pictureContext, and this.object never gets
		// the child's value. For example, an alpha child ends here: its value goes through
		// val.value.toFraction() into alphaSet and is added with addExtraOperation, not
		// addOperation.
		if (getContext().type == Type.PICTURE) {
			ColorContext pictureContext = this.pictureContext;
			if (localName.equals("tint")) {
				// tint and shade read the value one level deeper (val.value) than the
				// DrawingMLCTPercentage cases below, which read val directly.
				pictureContext.addOperation(ColorOperations.tint(((DrawingMLCTPositiveFixedPercentage) child.getObject()).val.value.toFraction()));

			} else if (localName.equals("shade")) {
				pictureContext.addOperation(ColorOperations.shade(((DrawingMLCTPositiveFixedPercentage) child.getObject()).val.value.toFraction()));

			} else if (localName.equals("comp")) {
				// These operations take no argument, so the child's object is not read.
				pictureContext.addOperation(ColorOperations.complementOperation());

			} else if (localName.equals("inv")) {
				pictureContext.addOperation(ColorOperations.inverseOperation());

			} else if (localName.equals("gray")) {
				pictureContext.addOperation(ColorOperations.grayScaleOperation());

			} else if (localName.equals("alpha")) {
				// Only alpha, alphaOff and alphaMod go through addExtraOperation; every other
				// recognized name uses addOperation.
				pictureContext.addExtraOperation(ColorOperations.alphaSet(((DrawingMLCTPositiveFixedPercentage) child.getObject()).val.value.toFraction()));

			} else if (localName.equals("alphaOff")) {
				pictureContext.addExtraOperation(ColorOperations.alphaOff(((DrawingMLCTFixedPercentage) child.getObject()).val.value.toFraction()));

			} else if (localName.equals("alphaMod")) {
				pictureContext.addExtraOperation(ColorOperations.alphaMod(((DrawingMLCTPositivePercentage) child.getObject()).val.value.toFraction()));

			} else if (localName.equals("hue")) {
				// hue and hueOff turn their angle into a rotation ratio instead of a fraction. hue
				// reads val.value while hueOff reads val directly, matching the two angle model
				// types.
				pictureContext.addOperation(ColorOperations.hueSet(((DrawingMLCTPositiveFixedAngle) child.getObject()).val.value.toRotationRatio()));

			} else if (localName.equals("hueOff")) {
				pictureContext.addOperation(ColorOperations.hueOff(((DrawingMLCTAngle) child.getObject()).val.toRotationRatio()));

			} else if (localName.equals("hueMod")) {
				pictureContext.addOperation(ColorOperations.hueMod(((DrawingMLCTPositivePercentage) child.getObject()).val.value.toFraction()));

			} else if (localName.equals("sat")) {
				// sat through blueMod all use PercentageHandler, so they share the
				// DrawingMLCTPercentage cast and read val.toFraction().
				pictureContext.addOperation(ColorOperations.satSet(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("satOff")) {
				pictureContext.addOperation(ColorOperations.satOff(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("satMod")) {
				pictureContext.addOperation(ColorOperations.satMod(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("lum")) {
				pictureContext.addOperation(ColorOperations.lumSet(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("lumOff")) {
				pictureContext.addOperation(ColorOperations.lumOff(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("lumMod")) {
				pictureContext.addOperation(ColorOperations.lumMod(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("red")) {
				pictureContext.addOperation(ColorOperations.redSet(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("redOff")) {
				pictureContext.addOperation(ColorOperations.redOff(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("redMod")) {
				pictureContext.addOperation(ColorOperations.redMod(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("green")) {
				pictureContext.addOperation(ColorOperations.greenSet(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("greenOff")) {
				pictureContext.addOperation(ColorOperations.greenOff(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("greenMod")) {
				pictureContext.addOperation(ColorOperations.greenMod(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("blue")) {
				pictureContext.addOperation(ColorOperations.blueSet(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("blueOff")) {
				pictureContext.addOperation(ColorOperations.blueOff(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("blueMod")) {
				pictureContext.addOperation(ColorOperations.blueMod(((DrawingMLCTPercentage) child.getObject()).val.toFraction()));

			} else if (localName.equals("gamma")) {
				// gamma and invGamma, like comp, inv and gray, add an operation that takes no
				// argument. A name that matches no branch adds nothing.
				pictureContext.addOperation(ColorOperations.gammaOperation());

			} else if (localName.equals("invGamma")) {
				pictureContext.addOperation(ColorOperations.invGammaOperation());

			}
		} else {
			// In non-picture mode the parsed data stays on this.object. tint, shade, alpha and
			// satMod use their own setters; every other name overwrites the single object field
			// with a DrawingMLNamedObject tagged with the element name.
			if (localName.equals("tint")) {
				this.object.setTint((DrawingMLCTPositiveFixedPercentage) child.getObject());

			} else if (localName.equals("shade")) {
				this.object.setShade((DrawingMLCTPositiveFixedPercentage) child.getObject());

			} else if (localName.equals("comp")) {
				// Value-less transforms get a new empty model instance. The
				// UnknownElementHandler's object is not used.
				this.object.object = new DrawingMLNamedObject("comp", new DrawingMLCTComplementTransform());

			} else if (localName.equals("inv")) {
				this.object.object = new DrawingMLNamedObject("inv", new DrawingMLCTInverseTransform());

			} else if (localName.equals("gray")) {
				this.object.object = new DrawingMLNamedObject("gray", new DrawingMLCTGrayscaleTransform());

			} else if (localName.equals("alpha")) {
				this.object.setAlpha((DrawingMLCTPositiveFixedPercentage) child.getObject());

			} else if (localName.equals("alphaOff")) {
				// The named entry keeps the element name next to the typed value, so the kind of
				// transform stays known once it is stored in the shared field.
				this.object.object = new DrawingMLNamedObject("alphaOff", (DrawingMLCTFixedPercentage) child
						.getObject());

			} else if (localName.equals("alphaMod")) {
				this.object.object = new DrawingMLNamedObject("alphaMod", (DrawingMLCTPositivePercentage) child
						.getObject());

			} else if (localName.equals("hue")) {
				this.object.object = new DrawingMLNamedObject("hue", (DrawingMLCTPositiveFixedAngle) child
						.getObject());

			} else if (localName.equals("hueOff")) {
				this.object.object = new DrawingMLNamedObject("hueOff", (DrawingMLCTAngle) child.getObject());

			} else if (localName.equals("hueMod")) {
				this.object.object = new DrawingMLNamedObject("hueMod", (DrawingMLCTPositivePercentage) child
						.getObject());

			} else if (localName.equals("sat")) {
				this.object.object = new DrawingMLNamedObject("sat", (DrawingMLCTPercentage) child.getObject());

			} else if (localName.equals("satOff")) {
				this.object.object = new DrawingMLNamedObject("satOff", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("satMod")) {
				this.object.setSatMod((DrawingMLCTPercentage) child.getObject());

			} else if (localName.equals("lum")) {
				this.object.object = new DrawingMLNamedObject("lum", (DrawingMLCTPercentage) child.getObject());

			} else if (localName.equals("lumOff")) {
				this.object.object = new DrawingMLNamedObject("lumOff", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("lumMod")) {
				this.object.object = new DrawingMLNamedObject("lumMod", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("red")) {
				this.object.object = new DrawingMLNamedObject("red", (DrawingMLCTPercentage) child.getObject());

			} else if (localName.equals("redOff")) {
				this.object.object = new DrawingMLNamedObject("redOff", (DrawingMLCTPercentage) child.getObject());

			} else if (localName.equals("redMod")) {
				this.object.object = new DrawingMLNamedObject("redMod", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("green")) {
				this.object.object = new DrawingMLNamedObject("green", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("greenOff")) {
				this.object.object = new DrawingMLNamedObject("greenOff", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("greenMod")) {
				this.object.object = new DrawingMLNamedObject("greenMod", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("blue")) {
				this.object.object = new DrawingMLNamedObject("blue", (DrawingMLCTPercentage) child.getObject());

			} else if (localName.equals("blueOff")) {
				this.object.object = new DrawingMLNamedObject("blueOff", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("blueMod")) {
				this.object.object = new DrawingMLNamedObject("blueMod", (DrawingMLCTPercentage) child
						.getObject());

			} else if (localName.equals("gamma")) {
				this.object.object = new DrawingMLNamedObject("gamma", new DrawingMLCTGammaTransform());

			} else if (localName.equals("invGamma")) {
				this.object.object = new DrawingMLNamedObject("invGamma", new DrawingMLCTInverseGammaTransform());

			}
		}
		// This runs for every child, matched or not, after the local handling above.
		super.notifyElementEnd(localName, child);
	}
}
