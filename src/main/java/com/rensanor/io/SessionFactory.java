/*
 * Creates a DocumentSession for a URI; DocumentSession.createSession delegates to the chosen
 * factory.
 */
package com.rensanor.io;

public interface SessionFactory {

  public DocumentSession create(String uri);

}
