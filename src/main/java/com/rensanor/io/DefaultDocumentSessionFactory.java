package com.rensanor.io;

/**
 * Makes a {@link DefaultDocumentSession} for each URI.
 */
final class DefaultDocumentSessionFactory implements SessionFactory {

  @Override
  public DocumentSession create(String uri) {
    return new DefaultDocumentSession(uri);
  }
}
