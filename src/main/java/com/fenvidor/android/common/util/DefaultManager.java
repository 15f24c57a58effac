/*
 * Plain RegistrationInfo subclass that adds nothing. AppInitializer installs it as the
 * RegistrationInfo instance.
 */
package com.fenvidor.android.common.util;

import com.tf.common.manager.RegistrationInfo;

public final class DefaultManager extends RegistrationInfo
{
}
