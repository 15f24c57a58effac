package com.rensanor.io;

/**
 * Makes a {@link ByteArrayDocumentSession} for each URI.
 */
final class ByteArrayDocumentSessionFactory implements SessionFactory {

  @Override
  public DocumentSession create(String uri) {
    return new ByteArrayDocumentSession(uri);
  }
}
