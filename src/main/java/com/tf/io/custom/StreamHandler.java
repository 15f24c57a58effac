package com.tf.io.custom;

/**
 * The app's stream handler for the custom file system. Until one is set (AppInitializer sets it
 * at start), CustomFileSystem.ensureSecurityFileSystem refuses.
 */
public interface StreamHandler {
}
