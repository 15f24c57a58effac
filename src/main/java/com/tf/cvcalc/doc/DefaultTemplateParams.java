package com.tf.cvcalc.doc;

/**
 * Template parameters of a conditional-format rule whose template takes none.
 */
public final class DefaultTemplateParams extends Copyable {

    @Override
    public final Copyable copy() {
        return new DefaultTemplateParams();
    }
}
