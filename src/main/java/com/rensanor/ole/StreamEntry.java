/*
 * Entry with content, which is exposed as a binary, an input stream and a size.
 */
package com.rensanor.ole;

import com.rensanor.io.RoBinary;

import java.io.InputStream;

public interface StreamEntry extends Entry {

	public RoBinary getBinary();

	public InputStream createInputStream();

	public int getSize();

}
