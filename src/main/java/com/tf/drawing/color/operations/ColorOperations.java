package com.tf.drawing.color.operations;

import com.tf.drawing.color.operations.GroupColorOperation.ColorOperationConstants;

/**
 * Factory methods for grouped color operations.
 */
public final class ColorOperations {
    /**
     * Create a complement operation.
     * 
     * @return the operation
     */
    public static GroupColorOperation complementOperation() {
        // Complement converts to HSL, adds 0.5 to the hue row, takes the hue remainder and
        // converts back. These four steps must stay in this order.
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.Complement);

        result.addOperation(new RGBtoHSL());

        // Create a complement mask
        ColorTransform mask = new ColorTransform();
        // Column 4 holds the constant added to a row, as in the channel off and set helpers below.
        // A hue of 0.7 becomes 1.2 before the remainder step.
        mask.setElement(0, 4, 0.5f);
        result.addOperation(mask);

        // Runs after the shift, so the remainder is taken of the shifted hue and not of the input.
        result.addOperation(new PickComponentRemainder(PickComponentRemainder$Target.HUE));

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a gray scale operation.
     * 
     * @return the operation
     */
    public static GroupColorOperation grayScaleOperation() {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.GrayScale);

        // Every output row uses the same weights, so red, green and blue come out equal. The
        // weights sum to 1.0, so white stays at 1.0, and pure red (1, 0, 0) becomes 0.213 in all
        // three channels. Unlike inverse, no gamma steps surround it.
        ColorTransform ct = new ColorTransform();
        ct.setElement(0, 0, 0.213f);
        ct.setElement(0, 1, 0.715f);
        ct.setElement(0, 2, 0.072f);

        ct.setElement(1, 0, 0.213f);
        ct.setElement(1, 1, 0.715f);
        ct.setElement(1, 2, 0.072f);

        ct.setElement(2, 0, 0.213f);
        ct.setElement(2, 1, 0.715f);
        ct.setElement(2, 2, 0.072f);

        result.addOperation(ct);

        return result;
    }

    /**
     * Create an inverse operation.
     * 
     * @return the operation
     */
    public static GroupColorOperation inverseOperation() {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.Inverse);

        // The inversion runs between the inverse gamma step and the gamma step, so 1 - c is taken
        // on the values those steps produce, not on the stored channels.
        result.addOperation(new InvGammaCorrectOperation());

        // Each color row becomes 1 - c through a diagonal of -1 plus a constant of 1, so 0.25
        // becomes 0.75. Row 3, alpha, keeps its default.
        ColorTransform inverseMask = new ColorTransform();
        inverseMask.setElement(0, 0, -1);
        inverseMask.setElement(0, 4, 1);
        inverseMask.setElement(1, 1, -1);
        inverseMask.setElement(1, 4, 1);
        inverseMask.setElement(2, 2, -1);
        inverseMask.setElement(2, 4, 1);

        result.addOperation(inverseMask);

        result.addOperation(new GammaCorrectOperation());

        return result;
    }

    /**
     * Create a gamma operation.
     * 
     * @return the operation
     */
    public static GroupColorOperation gammaOperation() {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.Gamma);

        result.addOperation(new GammaCorrectOperation());

        return result;
    }

    /**
     * Create an inverse gamma operation.
     * 
     * @return the operation
     */
    public static GroupColorOperation invGammaOperation() {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.InvGamma);

        result.addOperation(new InvGammaCorrectOperation());

        return result;
    }

    /**
     * Create a green off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation greenOff(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.GreenOff);

        // In these RGB helpers, channel 0 is red, 1 is green, 2 is blue and 3 is alpha.
        applyChannelOffGamma(result, 1, val);

        return result;
    }

    /**
     * Create a red set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation redSet(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.RedSet);

        applyChannelSetGamma(result, 0, val);

        return result;
    }

    /**
     * Create a red mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation redMod(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.RedMod);

        applyChannelModGamma(result, 0, val);

        return result;
    }

    /**
     * Create a red off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation redOff(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.RedOff);

        applyChannelOffGamma(result, 0, val);

        return result;
    }

    /**
     * Create a green set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation greenSet(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.GreenSet);

        applyChannelSetGamma(result, 1, val);

        return result;
    }

    /**
     * Create a green mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation greenMod(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.GreenMod);

        applyChannelModGamma(result, 1, val);

        return result;
    }

    /**
     * The offset lands between the inverse gamma and gamma steps. The set and mod helpers below
     * use the same wrap.
     */
    private static void applyChannelOffGamma(GroupColorOperation parent, int channel, float val) {
        parent.addOperation(new InvGammaCorrectOperation());

        applyChannelOff(parent, channel, val);

        parent.addOperation(new GammaCorrectOperation());
    }

    /**
     * A zero diagonal drops the input and column 4 supplies val, so the channel becomes val
     * whatever it held. No ApplyColorLimit follows, unlike the mod and off helpers, so val passes
     * through as given. satSet and lumSet also use this in HSL space, without gamma steps.
     */
    private static void applyChannelSet(GroupColorOperation parent, int channel, float val) {
        // Not a gamma value, but a straight value
        ColorTransform smf = new ColorTransform();
        smf.setElement(channel, channel, 0);
        smf.setElement(channel, 4, val);
        parent.addOperation(smf);
    }

    private static void applyChannelSetGamma(GroupColorOperation parent, int channel, float val) {
        parent.addOperation(new InvGammaCorrectOperation());

        applyChannelSet(parent, channel, val);

        parent.addOperation(new GammaCorrectOperation());
    }

    /**
     * Scales the channel by val: 0.8 with val 0.5 gives 0.4. ApplyColorLimit follows because a
     * factor above 1 can take 0.8 to 1.2.
     */
    private static void applyChannelMod(GroupColorOperation parent, int channel, float val) {
        ColorTransform smf = new ColorTransform();
        smf.setElement(channel, channel, val);
        parent.addOperation(smf);

        parent.addOperation(new ApplyColorLimit());
    }

    private static void applyChannelModGamma(GroupColorOperation parent, int channel, float val) {
        parent.addOperation(new InvGammaCorrectOperation());

        applyChannelMod(parent, channel, val);

        parent.addOperation(new GammaCorrectOperation());
    }

    /**
     * Adds val to the channel: 0.3 with val 0.2 gives 0.5, and with val -0.5 gives -0.2. That is
     * why ApplyColorLimit follows.
     */
    private static void applyChannelOff(GroupColorOperation parent, int channel, float val) {
        ColorTransform smf = new ColorTransform();
        smf.setElement(channel, 4, val);
        parent.addOperation(smf);

        parent.addOperation(new ApplyColorLimit());
    }

    /**
     * Create a blue set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation blueSet(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.BlueSet);

        applyChannelSetGamma(result, 2, val);

        return result;
    }

    /**
     * Create a blue mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation blueMod(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.BlueMod);

        applyChannelModGamma(result, 2, val);

        return result;
    }

    /**
     * Create a blue off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation blueOff(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.BlueOff);

        applyChannelOffGamma(result, 2, val);

        return result;
    }

    /**
     * Create a alpha set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation alphaSet(float val) {
        // None of the alpha operations have gamma steps. Row and column 3 address alpha. As in
        // applyChannelSet, no limit step follows a set.
        GroupColorOperation brr = new GroupColorOperation(ColorOperationConstants.AlphaSet);

        // Not a gamma value, but a straight value
        ColorTransform smf = new ColorTransform();
        smf.setElement(3, 3, 0);
        smf.setElement(3, 4, val);
        brr.addOperation(smf);

        return brr;
    }

    /**
     * Create a alpha mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation alphaMod(float val) {
        GroupColorOperation brr = new GroupColorOperation(ColorOperationConstants.AlphaMod);

        // Not a gamma value, but a straight value
        ColorTransform smf = new ColorTransform();
        smf.setElement(3, 3, val);
        brr.addOperation(smf);

        brr.addOperation(new ApplyColorLimit());

        return brr;
    }

    /**
     * Create a alpha off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation alphaOff(float val) {
        GroupColorOperation brr = new GroupColorOperation(ColorOperationConstants.AlphaOff);

        // Not a gamma value, but a straight value
        ColorTransform smf = new ColorTransform();
        smf.setElement(3, 4, val);
        brr.addOperation(smf);

        brr.addOperation(new ApplyColorLimit());

        return brr;
    }

    /**
     * Create a tint operation
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation tint(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.Tint);

        result.addOperation(new InvGammaCorrectOperation());

        // Calculate a tint
        ColorTransform tint = new ColorTransform();
        // Each color row becomes val * c + (1 - val). A val of 1 leaves the color unchanged and a
        // val of 0 gives 1.0 in every channel. With c 0.2 and val 0.5 the result is 0.6.
        float biasVal = 1.0f - val;
        tint.setElement(0, 4, biasVal);
        tint.setElement(0, 0, val);

        tint.setElement(1, 4, biasVal);
        tint.setElement(1, 1, val);

        tint.setElement(2, 4, biasVal);
        tint.setElement(2, 2, val);

        result.addOperation(tint);

        // and then it's back to normal
        result.addOperation(new GammaCorrectOperation());

        return result;
    }

    /**
     * Create a shade operation
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation shade(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.Shade);

        result.addOperation(new InvGammaCorrectOperation());

        // Calculate a shade
        ColorTransform tint = new ColorTransform();

        // Each color row is scaled by val, so val 0 gives 0 and val 1 leaves the color. With no
        // limit step, a val above 1 is not clamped here.
        tint.setElement(0, 0, val);
        tint.setElement(1, 1, val);
        tint.setElement(2, 2, val);

        result.addOperation(tint);

        // and then it's back to normal
        result.addOperation(new GammaCorrectOperation());

        return result;
    }

    /**
     * Create a hue set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation hueSet(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.HueSet);

        result.addOperation(new RGBtoHSL());

        // Set the hue
        ColorTransform htf = new ColorTransform();
        // A zero diagonal plus the constant val sets hue to val outright. Unlike hueMod and
        // hueOff, no remainder step follows, so val reaches HSLtoRGB as given.
        htf.setElement(0, 0, 0);
        htf.setElement(0, 4, val);
        result.addOperation(htf);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a hue mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation hueMod(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.HueMod);

        result.addOperation(new RGBtoHSL());

        ColorTransform htf = new ColorTransform();
        // Scales the hue by val, so 0.4 times 2 gives 0.8. The remainder step then acts on the
        // product.
        htf.setElement(0, 0, val);
        result.addOperation(htf);

        result.addOperation(new PickComponentRemainder(PickComponentRemainder$Target.HUE));

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a hue off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation hueOff(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.HueOff);

        result.addOperation(new RGBtoHSL());

        // Calculate a mask
        ColorTransform mask = new ColorTransform();
        // Adds val to the hue, so 0.9 plus 0.3 gives 1.2 before the remainder step.
        mask.setElement(0, 4, val);
        result.addOperation(mask);

        result.addOperation(new PickComponentRemainder(PickComponentRemainder$Target.HUE));

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a saturation set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation satSet(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.SatSet);

        result.addOperation(new RGBtoHSL());

        // After RGBtoHSL, row 1 is saturation and row 2 is luminance. These HSL operations have no
        // gamma steps around them.
        applyChannelSet(result, 1, val);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a saturation mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation satMod(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.SatMod);

        result.addOperation(new RGBtoHSL());

        applyChannelMod(result, 1, val);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a saturation off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation satOff(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.SatOff);

        result.addOperation(new RGBtoHSL());

        applyChannelOff(result, 1, val);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a luminosity set operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation lumSet(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.LumSet);

        result.addOperation(new RGBtoHSL());

        applyChannelSet(result, 2, val);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a luminosity mod operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation lumMod(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.LumMod);

        result.addOperation(new RGBtoHSL());

        applyChannelMod(result, 2, val);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Create a luminosity off operation.
     * 
     * @param val
     * @return the operation
     */
    public static GroupColorOperation lumOff(float val) {
        GroupColorOperation result = new GroupColorOperation(ColorOperationConstants.LumOff);

        result.addOperation(new RGBtoHSL());

        applyChannelOff(result, 2, val);

        result.addOperation(new HSLtoRGB());

        return result;
    }

    /**
     * Scales red, green and blue by val together (a gradient's shading), so 0.8 with val 0.5
     * gives 0.4; alpha is kept.
     */
    public static GroupColorOperation scaleBy(float val) {
        GroupColorOperation result = new GroupColorOperation();

        ColorTransform smf = new ColorTransform();
        smf.setElement(0, 0, val);
        smf.setElement(1, 1, val);
        smf.setElement(2, 2, val);
        result.addOperation(smf);

        result.addOperation(new ApplyColorLimit());

        return result;
    }
}
