/*
 * Checked IOException subtype with no added members, caught wherever IOException is.
 */
package com.beldafen.picasso;

import java.io.IOException;

public class PicassoException extends IOException
{

}
